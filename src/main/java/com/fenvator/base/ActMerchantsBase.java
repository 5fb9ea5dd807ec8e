package com.fenvator.base;

import com.solvinia.android.ui.ActSolviniaFragmentBase;

/**
 * Base of the merchants activities: the app's common activity base.
 */
public class ActMerchantsBase extends ActSolviniaFragmentBase {
}
