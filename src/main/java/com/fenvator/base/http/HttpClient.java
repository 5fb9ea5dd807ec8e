package com.fenvator.base.http;

/**
 * The shared loopj client of com.solvinia.oa.common.http.HttpClient, under the merchants package.
 */
public class HttpClient extends com.solvinia.oa.common.http.HttpClient {
}
