/*
 * A clickable span for user names in circle text. It draws the name in a fixed color without an
 * underline, and a tap opens that user's personal home page.
 */
package com.solvinia.circle.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;

public class CircleUserNameClickableSpan extends ClickableSpan {

	long uid;
	Context context;

	public CircleUserNameClickableSpan(long uid, Context context) {
		this.uid = uid;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
		// The target activity reads the user id from the "author_id" extra.
		intent.putExtra("author_id", uid);
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// The fixed color replaces the default link color set by super, and the underline is
		// removed.
		ds.setColor(Color.parseColor("#586c93"));
		ds.setUnderlineText(false);
	}

}
