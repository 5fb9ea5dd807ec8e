/*
 * Hosts one fragment whose class and arguments arrive in the launching intent as frag_type and
 * frag_args. On first creation it instantiates the class reflectively, sets the arguments and
 * places it in id_framework; on recreation it reuses the fragment the manager restored there.
 */
package com.solvinia.oa.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class FrameActivity extends ActSolviniaFragmentBase {

	private Fragment contentFrag;
	private Bundle fragArgs;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		Intent intent = getIntent();

		Class<Fragment> fragType = (Class<Fragment>) intent
				.getSerializableExtra("frag_type");

		try {
			fragArgs = intent.getBundleExtra("frag_args");
			// Checking savedInstanceState prevents a second copy over the restored fragment.
			contentFrag = savedInstanceState == null ? null
					: getSupportFragmentManager().findFragmentById(R.id.id_framework);
			if (contentFrag == null) {
				// newInstance needs an accessible no-argument constructor; on failure the
				// exception is printed and the container stays empty.
				contentFrag = fragType.newInstance();
				contentFrag.setArguments(fragArgs);

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.id_framework, contentFrag).commit();
			}

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

}
