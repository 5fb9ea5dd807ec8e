package com.fenvator.base.util;

/**
 * Same helpers as com.solvinia.android.utils.ListUtils, under the merchants package.
 */
public class ListUtils extends com.solvinia.android.utils.ListUtils {
}
