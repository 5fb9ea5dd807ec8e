package com.galnetro.utils;

/**
 * Same Jackson helpers as com.solvinia.common.util.JsonUtil (toObject etc.), reached under this package.
 */
public class JsonUtils extends com.solvinia.common.util.JsonUtil {
}
