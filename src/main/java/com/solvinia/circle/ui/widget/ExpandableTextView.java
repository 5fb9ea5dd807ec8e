package com.solvinia.circle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text view that shows a few lines when collapsed and the whole text when expanded; a tap
 * toggles between the two.
 */
public class ExpandableTextView extends TextView {
	private static final int COLLAPSED_LINES = 4;

	private boolean expanded;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
		setExpanded(false);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
