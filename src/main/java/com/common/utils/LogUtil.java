package com.common.utils;

/**
 * The same switchable logging as com.solvinia.android.utils.LogUtil, reached under this package.
 */
public class LogUtil extends com.solvinia.android.utils.LogUtil {
}
