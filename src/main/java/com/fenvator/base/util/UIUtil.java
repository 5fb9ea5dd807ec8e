package com.fenvator.base.util;

/**
 * Same keyboard helpers as com.solvinia.chat.util.UIUtil, under the merchants package.
 */
public class UIUtil extends com.solvinia.chat.util.UIUtil {
}
