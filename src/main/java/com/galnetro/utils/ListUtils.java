package com.galnetro.utils;

/**
 * Same helpers as com.solvinia.android.utils.ListUtils (isEmpty etc.), reached under this package.
 */
public class ListUtils extends com.solvinia.android.utils.ListUtils {
}
