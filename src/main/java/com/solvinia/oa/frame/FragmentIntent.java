/*
 * Builds an Intent for FrameActivity that carries a fragment class under frag_type and an argument
 * Bundle under frag_args.
 */
package com.solvinia.oa.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class FragmentIntent {

	private Class<?> fragType;
	private Intent intent;
	private Bundle fragArgs;

	public FragmentIntent(Context context, Class<?> fragType) {
		intent = new Intent(context, FrameActivity.class);

		intent.putExtra("frag_type", fragType);
		fragArgs = new Bundle();
		intent.putExtra("frag_args", fragArgs);
	}

	/**
	 * Values go into fragArgs, which FrameActivity hands to the new fragment through setArguments.
	 */
	public void putExtra(String key, String value) {
		fragArgs.putString(key, value);
	}

	public void putExtra(String key, Serializable value) {
		fragArgs.putSerializable(key, value);
	}

	public Intent getIntent() {
		return intent;
	}
}
