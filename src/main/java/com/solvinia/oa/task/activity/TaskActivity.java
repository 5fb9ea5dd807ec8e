/*
 * Shows one of three task lists in a single fragment container, chosen from a dropdown that opens
 * when the title is tapped. Each switch replaces the container with a newly created fragment and
 * keeps a reference to it. The add button starts TaskNewActivity for a result. onActivityResult
 * either jumps to the TITLE[1] list on a "refresh" action or reloads the TaskToApply list, then
 * forwards the result to the shown fragment.
 */
package com.solvinia.oa.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.common.widget.NaviDropdownListAdapter;
import com.solvinia.oa.common.widget.PopwindowManager;

public class TaskActivity extends ActSolviniaFragmentBase
{
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_task_activity);
		initViews();
		initData();

		showFragment(TITLE[0]);
	}

	/**
	 * The dropdown position indexes TITLE and, at the same index, TITLE_ICON_RES, so both arrays
	 * must keep the same length and order.
	 */
	public static final String[] TITLE =
		{ "我的任务", "我发起的", "抄送我的" };

	public static final int[] TITLE_ICON_RES =
		{ R.drawable.task_1, R.drawable.task_2, R.drawable.task_3 };
	ImageView addBtnImageView;
	RelativeLayout topBar;
	private TextView nameTV;
	private PopupWindow popupWindow;
	private TaskToMine taskToMine;
	private TaskToApply taskToApply;
	private TaskToCC taskToCC;
	String curPageTitle = "我的任务";

	private void initViews()
	{

		setBackButton(findViewById(R.id.id_back));
		nameTV = (TextView) findViewById(R.id.task_title_name);
		topBar = (RelativeLayout) findViewById(R.id.task_topBar);
		nameTV.setText("我的任务");
		addBtnImageView = (ImageView) findViewById(R.id.addBtn);
		BaseAdapter adapter = new NaviDropdownListAdapter(TITLE, TITLE_ICON_RES, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));
		popupWindow = PopwindowManager.getNaviDropDownList(this, adapter, curPageTitle, nameTV, new NaviItemClickedListener());
	}

	private void initData()
	{
		// 添加按钮
		addBtnImageView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 按钮点击加入任务
				Intent intent = new Intent(TaskActivity.this, TaskNewActivity.class);
				intent.putExtra("flag", 1);
				// Request code 0 is what onActivityResult checks to handle the new-task result.
				startActivityForResult(intent, 0);

			}
		});

		nameTV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!popupWindow.isShowing())
				{
					popupWindow.showAsDropDown(topBar);
				} else
				{
					popupWindow.dismiss();
				}
			}
		});

	}

	private class NaviItemClickedListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
		{
			curPageTitle = TITLE[position];
			nameTV.setText(curPageTitle);
			showFragment(TITLE[position]);
			popupWindow.dismiss();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK && data != null)
		{

			// A "refresh" result switches to the TITLE[1] list and returns early, so it is not
			// forwarded to the replaced fragment.
			if (requestCode == 0)
			{
				Bundle bundle = data.getExtras();
				String action = bundle.getString("action");
				Log.v("ZLOVE----->", action);
				if (action.equals("refresh"))
				{
					curPageTitle = TITLE[1];
					nameTV.setText(curPageTitle);
					showFragment(TITLE[1]);
					return;
				}
			}
				else if (taskToApply != null)
				{
					TaskToApply.ApplyTaskListFragment frag = taskToApply.getCurFragment();
					if (frag != null)
					{
						frag.refresh();
					}
				}
		}

		// Every path except the "refresh" return, including results other than RESULT_OK, passes
		// the result on to the fragment now in the container.
		Fragment curFrag = getSupportFragmentManager().findFragmentById(R.id.task_fragContainer);
		if (curFrag != null)
		{
			curFrag.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showFragment(String itemName)
	{
		if (itemName.equals(TITLE[0]))
		{
			taskToMine = TaskToMine.newInstance(itemName);
			// A new fragment is built on every switch, so a list's state is not kept across
			// switches. commitAllowingStateLoss lets the replace run even after state was saved,
			// as when called from onActivityResult.
			getSupportFragmentManager().beginTransaction().replace(R.id.task_fragContainer, taskToMine).commitAllowingStateLoss();
		} 
		else if (itemName.equals(TITLE[1]))
		{
			taskToApply = TaskToApply.newInstance(itemName);
			getSupportFragmentManager().beginTransaction().replace(R.id.task_fragContainer, taskToApply).commitAllowingStateLoss();
		}
		else if(itemName.equals(TITLE[2]))
		{
			taskToCC = TaskToCC.newInstance(itemName);
			getSupportFragmentManager().beginTransaction().replace(R.id.task_fragContainer, taskToCC).commitAllowingStateLoss();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}// keyback
}
