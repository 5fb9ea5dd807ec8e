/*
 * Passes both constructors through unchanged. With no Context-only constructor, it is always built
 * with attributes, as layout inflation does.
 */
package com.fenvator.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pinned-section list (de.halfbit PinnedSectionListView), under the merchants package.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
