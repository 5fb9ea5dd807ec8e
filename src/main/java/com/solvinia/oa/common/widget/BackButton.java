/*
 * A compound view that inflates its icon-and-label layout into itself and sets the label from an
 * XML attribute; setImageResource lets callers swap the icon afterwards.
 */
package com.solvinia.oa.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;

public class BackButton extends LinearLayout {

	private ImageView iv;
	private TextView tv;
	
	public BackButton(Context context) {
		this(context, null);
	}
	
	public BackButton(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.oa_view_back_button, this, true);
		iv = (ImageView) findViewById(R.id.bb_iv);
		tv = (TextView) findViewById(R.id.bb_tv);
		// Reads index 0 of the BackButton styleable, so a layout that omits that attribute gives
		// the label null text; recycling returns the TypedArray to the pool.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BackButton);
		tv.setText(ta.getString(0));
		ta.recycle();
	}
	
	public void setImageResource(int resId){
		iv.setImageResource(resId);
	}
	
}
