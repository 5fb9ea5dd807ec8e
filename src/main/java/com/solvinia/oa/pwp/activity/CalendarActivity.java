/*
 * Shows one month as a grid of day numbers and returns the day the user taps. onCreate starts at
 * the current month, or at the year and month of the "sdtback" extra, wires the arrows to
 * moveMonth and the grid to the click listener, then calls showMonth. moveMonth and showMonth
 * share the year and month fields, and showMonth rebuilds the cells and marked collections that
 * the click listener and the cell renderer read. A tapped day goes back as a ScheduleDateTag under
 * "sdtbackMonth" with RESULT_OK.
 */
package com.solvinia.oa.pwp.activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.pwp.constant.CalendarByDateTag;
import com.solvinia.oa.pwp.dao.ScheduleDAO;
import com.solvinia.oa.pwp.util.SharePreferenceUtil;
import com.solvinia.oa.pwp.vo.ScheduleDateTag;

/**
 * Month view of the schedule. Opened with the day shown ("sdtback"); a tapped day goes back as
 * "sdtbackMonth". Days with schedules carry a dot.
 */
public class CalendarActivity extends ActSolviniaFragmentBase {

	private int year;
	private int month; // 1..12
	private TextView monthText;
	private GridView grid;
	private ScheduleDAO dao;
	/**
	 * One entry per grid cell: 0 for each blank cell before the first day, then 1 up to the
	 * month's length. The click listener maps a grid position back to a day through this list.
	 */
	private final List<Integer> cells = new ArrayList<Integer>();
	/**
	 * Days of the shown month on which at least one stored schedule falls; showMonth fills it.
	 */
	private final Set<Integer> marked = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_view_pwp_calendar);
		dao = new ScheduleDAO(this, SharePreferenceUtil.getSelfJid(this));
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("月视图");
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		ScheduleDateTag shown = (ScheduleDateTag) getIntent().getSerializableExtra("sdtback");
		// A tag with a zero or negative year or month is ignored, and the current month stays.
		if (shown != null && shown.getYear() > 0 && shown.getMonth() > 0) {
			year = shown.getYear();
			month = shown.getMonth();
		}
		monthText = (TextView) findViewById(R.id.pwp_month_text);
		grid = (GridView) findViewById(R.id.pwp_month_grid);
		findViewById(R.id.pwp_month_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		findViewById(R.id.pwp_month_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int day = cells.get(position);
				// Blank leading cells hold 0, so tapping them returns nothing and keeps the
				// activity open.
				if (day <= 0) {
					return;
				}
				ScheduleDateTag picked = new ScheduleDateTag();
				picked.setYear(year);
				picked.setMonth(month);
				picked.setDay(day);
				Intent data = new Intent();
				data.putExtra("sdtbackMonth", picked);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		showMonth();
	}

	private void moveMonth(int delta) {
		month += delta;
		// Wraps the month and carries into the year. For example, January minus one gives December
		// of the year before.
		if (month < 1) {
			month = 12;
			year--;
		} else if (month > 12) {
			month = 1;
			year++;
		}
		showMonth();
	}

	private void showMonth() {
		monthText.setText(year + "年" + month + "月");
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day, so only the first of the month is set.
		c.clear();
		c.set(year, month - 1, 1);
		// Number of blank cells before day 1, with Sunday as the first column. Calendar.SUNDAY is
		// 1, so a month starting on a Wednesday (4) gets 3 blanks.
		int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		cells.clear();
		for (int i = 0; i < lead; i++) {
			cells.add(0);
		}
		for (int d = 1; d <= days; d++) {
			cells.add(d);
		}
		marked.clear();
		// Each stored day tag is expanded by its repeat into the days it falls on in the shown
		// year and month only. So every day added to marked belongs to this month.
		for (ScheduleDateTag tag : dao.getListByRemind()) {
			for (ScheduleDateTag t : CalendarByDateTag.getCBT().setScheduleDateTag(tag.getRemindID(),
					String.valueOf(tag.getYear()), String.valueOf(tag.getMonth()), String.valueOf(tag.getDay()),
					tag.getScheduleID(), year, month)) {
				marked.add(t.getDay());
			}
		}
		// A new adapter is set on each call so the grid shows the rebuilt cells. Marked days get a
		// dot under the number and a blue colour; others are dark grey.
		grid.setAdapter(new ArrayAdapter<Integer>(this, R.layout.simple_list_item_1, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				int day = cells.get(position);
				tv.setText(day <= 0 ? "" : (marked.contains(day) ? day + "\n•" : day + "\n"));
				tv.setTextColor(marked.contains(day) ? Color.rgb(18, 136, 235) : Color.DKGRAY);
				return tv;
			}
		});
	}
}
