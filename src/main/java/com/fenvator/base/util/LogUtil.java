package com.fenvator.base.util;

/**
 * Same logging as com.solvinia.android.utils.LogUtil, under the merchants package.
 */
public class LogUtil extends com.solvinia.android.utils.LogUtil {
}
