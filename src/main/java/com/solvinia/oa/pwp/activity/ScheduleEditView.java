/*
 * Edits or deletes one stored schedule passed as the "scheduleVO" extra. onCreate fills the title
 * and note fields and shows the date, type, repeat and lead as labels looked up by their IDs. The
 * save button runs save, which checks the fields and writes through ScheduleDAO.update. The delete
 * button asks for confirmation before calling ScheduleDAO.delete.
 */
package com.solvinia.oa.pwp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.pwp.constant.CalendarConstant;
import com.solvinia.oa.pwp.dao.ScheduleDAO;
import com.solvinia.oa.pwp.util.SharePreferenceUtil;
import com.solvinia.oa.pwp.vo.ScheduleVO;

/**
 * Shows one schedule (extra "scheduleVO"): its title and note can be changed, or it can be
 * deleted. Either ends with RESULT_OK so the day view reloads.
 */
public class ScheduleEditView extends ActSolviniaFragmentBase {

	private ScheduleDAO dao;
	private ScheduleVO scheduleVO;
	private EditText titleEdit;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_pwp_schedule_edit);
		dao = new ScheduleDAO(this, SharePreferenceUtil.getSelfJid(this));
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("日程详情");
		scheduleVO = (ScheduleVO) getIntent().getSerializableExtra("scheduleVO");
		// With no schedule to show, the return keeps the rest of onCreate from reading the null
		// object.
		if (scheduleVO == null) {
			finish();
			return;
		}
		titleEdit = (EditText) findViewById(R.id.scheduleTitle);
		contentEdit = (EditText) findViewById(R.id.scheduleText);
		titleEdit.setText(scheduleVO.getTitle());
		contentEdit.setText(scheduleVO.getScheduleContent());
		((TextView) findViewById(R.id.scheduleDate)).setText(scheduleVO.getScheduleDate());
		((TextView) findViewById(R.id.scheduleType)).setText(label(CalendarConstant.sch_type, scheduleVO.getScheduleTypeID()));
		((TextView) findViewById(R.id.remindType)).setText(label(CalendarConstant.remind, scheduleVO.getRemindID()));
		((TextView) findViewById(R.id.redayType)).setText(label(CalendarConstant.reday, scheduleVO.getRedayID()));
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ScheduleEditView.this).setTitle("删除日程").setMessage("确定删除该日程？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes the schedule together with its day tags, so it
								// disappears from the month view as well.
								dao.delete(scheduleVO.getScheduleID());
								setResult(RESULT_OK);
								finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	/**
	 * An ID outside the array shows an empty label instead of throwing. For example, index 6 into
	 * the six remind labels gives "".
	 */
	private static String label(String[] labels, int index) {
		return index >= 0 && index < labels.length ? labels[index] : "";
	}

	private void save() {
		// Both fields must be non-empty. The first empty one stops the save with a dialog and
		// leaves the stored schedule unchanged.
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		// same rules as adding a schedule
		if (TextUtils.isEmpty(title)) {
			new AlertDialog.Builder(this).setTitle("输入日程").setMessage("活动与待办主题不能为空").setPositiveButton("确认", null).show();
			return;
		}
		if (TextUtils.isEmpty(content)) {
			new AlertDialog.Builder(this).setTitle("输入日程").setMessage("备注说明不能为空").setPositiveButton("确认", null).show();
			return;
		}
		// Only the title and note change here. update still rewrites every column from this
		// object, so the other fields keep the values it was loaded with.
		scheduleVO.setTitle(title);
		scheduleVO.setScheduleContent(content);
		dao.update(scheduleVO);
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
}
