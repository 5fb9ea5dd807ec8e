/*
 * Shows a menu of four service rows and opens a different apply screen for each tapped row; the
 * activity is the shared listener, so all four rows end up in one id-based switch, while the back
 * view has its own listener that just closes the screen.
 */
package com.module.basicservice.apply.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;

public class ApplyListActivity extends BaseActivity implements View.OnClickListener {
	//物业接待
	private RelativeLayout propertyContainer;
	//会议室预订
	private RelativeLayout roomContainer;
	//投诉建议
	private RelativeLayout complaintContainer;
	//装修申请
	private RelativeLayout decorationContainer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.basicservice_act_add);

		// These ids must exist in the layout set above; findViewById returns null otherwise and
		// the listener calls below would throw.
		this.propertyContainer = (RelativeLayout) this.findViewById(R.id.property_container);
		this.roomContainer = (RelativeLayout) this.findViewById(R.id.room_container);
		this.complaintContainer = (RelativeLayout) this.findViewById(R.id.complaint_container);
		this.decorationContainer = (RelativeLayout) this.findViewById(R.id.decoration_container);

		this.propertyContainer.setOnClickListener(this);
		this.roomContainer.setOnClickListener(this);
		this.complaintContainer.setOnClickListener(this);
		this.decorationContainer.setOnClickListener(this);

		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(final View view) {
		// Views are told apart by id; any other id falls to default and does nothing.
		switch (view.getId()) {
			case R.id.property_container: {
				// No extras are attached, so a target such as ComplaintApplyActivity reads a null
				// id.
				this.startActivity(PropertyApplyActivity.class);
				break;
			}
			case R.id.room_container: {
				this.startActivity(MeetingRoomApplyActivity.class);
				break;
			}
			case R.id.complaint_container: {
				this.startActivity(ComplaintApplyActivity.class);
				break;
			}
			case R.id.decoration_container: {
				this.startActivity(DecorationApplyActivity.class);
				break;
			}
			default: {
				break;
			}
		}
	}
}
