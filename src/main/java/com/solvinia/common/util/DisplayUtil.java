package com.solvinia.common.util;

/**
 * Screen size and dp conversion, as in the galnetro DisplayUtils.
 */
public class DisplayUtil extends com.galnetro.utils.DisplayUtils {
}
