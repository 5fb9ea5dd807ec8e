package com.fenvator.base.util;

/**
 * Same Jackson helpers as com.solvinia.common.util.JsonUtil, under the merchants package.
 */
public class JsonUtil extends com.solvinia.common.util.JsonUtil {
}
