/*
 * Checks a parsed response and returns whether handling should continue.
 */
package com.common.http;

public interface JsonRespPreProcessor<T> {
	boolean preProcess(T jsonObject);
}
