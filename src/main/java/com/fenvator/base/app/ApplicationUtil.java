package com.fenvator.base.app;

/**
 * Same application access as com.solvinia.android.utils.ApplicationUtil, under the merchants
 * package.
 */
public class ApplicationUtil extends com.solvinia.android.utils.ApplicationUtil {
}
