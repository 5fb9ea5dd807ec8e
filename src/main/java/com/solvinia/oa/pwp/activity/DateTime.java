/*
 * Lets the user pick a start and end date, and optionally start and end times, for a ScheduleVO
 * from the launching Intent, then writes the range back into that object and returns it as the
 * activity result. onCreate parses the incoming schedule date into the date buttons, the time
 * buttons and the all-day checkbox, and records in code whether the object came under the "sv" or
 * "sv6" key. Each button opens a managed picker built in onCreateDialog. The start pickers push
 * derived values into the end buttons, and the end pickers check the end against the start with
 * compare and compareTime, moving the end to the start date or the following day. The confirm
 * button joins the button texts into one string whose shape depends on the all-day checkbox.
 */
package com.solvinia.oa.pwp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.oa.pwp.constant.CheckDate;
import com.solvinia.oa.pwp.vo.ScheduleVO;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DateTime extends ActSolviniaFragmentBase {
	/**
	 * Dialog ids passed to showDialog by the button listeners and matched in onCreateDialog; the
	 * ids ending in 2 belong to the end-of-range buttons.
	 */
	private static final int DATE_DIALOG = 0;

	private static final int TIME_DIALOG = 1;

	private static final int DATE_DIALOG2 = 2;

	private static final int TIME_DIALOG2 = 3;

	private Button dateBtn = null; // 第一个 日期按钮

	private Button dateBtn2 = null; // 第二个 日期按钮

	private Button timeBtn = null; // 第一个 日期时间的时间按钮

	private Button timeBtn2 = null; // 第二个 日期时间的时间按钮

	private Button sureBtn = null; // 确定按钮

	private Button backBtn = null; // 返回按钮

	/**
	 * Scratch calendar reassigned each time onCreateDialog builds a picker, used only to supply
	 * the picker's initial values.
	 */
	private Calendar c = null;

	/**
	 * Zero-padded month and day strings overwritten by every getWeek call; they hold the last
	 * call's values, not form state.
	 */
	String months = "";

	String days = "";

	private CheckBox allDay = null; // 全天选择框

	private int flag = -1; // 全天标志 (0 为全天 1 为以时间为单位)

	private String timeTotal = ""; // 把时间的顺次整合到一个字符串中

	/**
	 * Which extra the schedule came from: 0 for "sv", 1 for "sv6", -1 if neither, in which case
	 * the confirm button does nothing; it also chooses the result key ("sv2" or "sv6").
	 */
	private int code = -1;

	/**
	 * Start date with a 1-based month, taken from the incoming schedule and updated only by the
	 * start date picker; both date pickers are seeded from it.
	 */
	private int dateYear = 0;

	private int dateMonth = 0;

	private int dateDay = 0;

	/**
	 * Schedule objects read from the "sv" and "sv6" extras; the one in use is modified in place
	 * and sent back as the result.
	 */
	ScheduleVO sv2;

	ScheduleVO sv6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_pwp_datetime);
		allDay = (CheckBox) findViewById(R.id.checkBox1);
		allDay.setChecked(false);

		allDay.setOnCheckedChangeListener(onCheckedChangeListener);

		dateBtn = (Button) findViewById(R.id.dateBtn);
		dateBtn2 = (Button) findViewById(R.id.dateBtn2);
		timeBtn = (Button) findViewById(R.id.timeBtn);
		timeBtn2 = (Button) findViewById(R.id.timeBtn2);

		sureBtn = (Button) findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(onClickListener);
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(onClickListener2);

		sv2 = (ScheduleVO) this.getIntent().getExtras().getSerializable("sv");
		if (sv2 != null) {
			Log.d("传入DateTime的初始时间", sv2.getScheduleDate());

			// Replacing 年, 月 and 日 with '-' turns text like "Y年M月D日 周X" into "Y-M-D- 周X", so year,
			// month and day are the first three fields whatever follows the day.
			String[] begin = sv2.getScheduleDate().replace("年", "-")
					.replace("月", "-").replace("日", "-").split("-");

			dateYear = Integer.parseInt(begin[0]);
			dateMonth = Integer.parseInt(begin[1]);
			dateDay = Integer.parseInt(begin[2]);

			// Both time buttons start from getNowTime; the flag 1 branch below overwrites them
			// with the stored start and end times.
			timeBtn.setText(sv2.getNowTime());
			timeBtn2.setText(sv2.getNowTime());
			code = 0;
			// Flag 0 text is "start-end" with no times, so its two halves go straight to the date
			// buttons; flag 1 halves are split on spaces, the first two fields forming the date
			// text and the third the time.
			if (sv2.getFlag() == 0) {
				// The checkbox listener is already attached, so this call also runs setButton2.
				allDay.setChecked(true);
				timeBtn.setVisibility(android.view.View.GONE);
				timeBtn2.setVisibility(android.view.View.GONE);
				dateBtn.setText(sv2.getScheduleDate().split("-")[0]);
				dateBtn2.setText(sv2.getScheduleDate().split("-")[1]);
			} else if (sv2.getFlag() == 1) {
				allDay.setChecked(false);
				String[] str = sv2.getScheduleDate().split("-");
				String[] strtime1 = str[0].split(" ");
				String[] strtime2 = str[1].split(" ");

				dateBtn.setText(strtime1[0] + " " + strtime1[1]);
				dateBtn2.setText(strtime2[0] + " " + strtime2[1]);

				timeBtn.setText(strtime1[2]);
				timeBtn2.setText(strtime2[2]);

			}
		}

		// Read after "sv", so when both extras are present "sv6" decides code and the start date.
		sv6 = (ScheduleVO) this.getIntent().getExtras().getSerializable("sv6");

		if (sv6 != null) {
			code = 1;
			String[] begin = sv6.getScheduleDate().replace("年", "-")
					.replace("月", "-").replace("日", "-").split("-");

			dateYear = Integer.parseInt(begin[0]);
			dateMonth = Integer.parseInt(begin[1]);
			dateDay = Integer.parseInt(begin[2]);
			// Unlike the "sv" branch, start and end are taken from fields 0 and 2 of the '-'
			// split, each split on spaces into two date fields and a time field.
			String[] time = sv6.getScheduleDate().split("-");
			dateBtn.setText(time[0].split(" ")[0] + " "
					+ time[0].split(" ")[1]);
			dateBtn2.setText(time[2].split(" ")[0] + " "
					+ time[2].split(" ")[1]);

			if (sv6.getFlag() == 0) {
				allDay.setChecked(true);
				timeBtn.setVisibility(android.view.View.GONE);
				timeBtn2.setVisibility(android.view.View.GONE);
			} else if (sv6.getFlag() == 1) {
				allDay.setChecked(false);
				timeBtn.setText(time[0].split(" ")[2]);
				timeBtn2.setText(time[2].split(" ")[2]);
			}
		}

		this.setListener();

	}

	/**
	 * 全天选择框的监听
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Checking hides the time buttons; unchecking shows them and fills empty ones with the
			// current time.
			if (allDay.isChecked()) {
				setButton2();
			} else {
				setButton();
			}
		}
	};

	/**
	 * 返回按钮
	 */
	private View.OnClickListener onClickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Finishes without setResult, so the caller receives RESULT_CANCELED and the schedule
			// is not sent back.
			finish();
		}
	};

	/**
	 * 时间接收
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (code == 0) {
				if (allDay.isChecked() == true) {
					flag = 0;

					// All-day result is the two date texts joined by '-', the form the flag 0
					// parsing in onCreate splits back on '-'.
					timeTotal = dateBtn.getText().toString() + "-"
							+ dateBtn2.getText().toString();

					sv2.setFlag(flag);

					sv2.setScheduleDate(timeTotal);
					Intent intent = new Intent();
					// Returned under "sv2", not the "sv" key it arrived under.
					intent.putExtra("sv2", sv2);
					setResult(RESULT_OK, intent);
					finish();

				} else {
					flag = 1;

					// Timed result is "startDate startTime-endDate endTime", which the flag 1
					// parsing in onCreate splits on '-' and then on spaces.
					timeTotal = dateBtn.getText().toString() + " "
							+ timeBtn.getText().toString() + "-"
							+ dateBtn2.getText().toString() + " "
							+ timeBtn2.getText().toString();

					sv2.setFlag(flag);
					sv2.setScheduleDate(timeTotal);

					Intent intent = new Intent();
					intent.putExtra("sv2", sv2);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			if (code == 1) {
				if (allDay.isChecked() == true) {
					flag = 0;
					timeTotal = dateBtn.getText().toString() + "-"
							+ dateBtn2.getText().toString();
					sv6.setFlag(flag);
					sv6.setScheduleDate(timeTotal);
					Intent intent = new Intent();
					// Returned under the same "sv6" key it was read from.
					intent.putExtra("sv6", sv6);
					setResult(RESULT_OK, intent);
					finish();

				} else {
					flag = 1;
					timeTotal = dateBtn.getText().toString() + " "
							+ timeBtn.getText().toString() + "-"
							+ dateBtn2.getText().toString() + " "
							+ timeBtn2.getText().toString();

					sv6.setFlag(flag);
					sv6.setScheduleDate(timeTotal);
					Intent intent = new Intent();
					intent.putExtra("sv6", sv6);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	/**
	 * 当取消全天时间，显示具体小时 控件
	 */
	private void setButton() {
		dateBtn.setVisibility(View.VISIBLE);
		dateBtn2.setVisibility(View.VISIBLE);

		timeBtn.setVisibility(View.VISIBLE);
		timeBtn2.setVisibility(View.VISIBLE);
		// Only an empty start time is replaced; both times then get the current hour and an
		// unpadded minute, e.g. 9:5 rather than 9:05.
		if ("".equals(timeBtn.getText().toString())
				|| timeBtn.getText().toString() == null) {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			timeBtn.setText(hour + ":" + minute);
			timeBtn2.setText(hour + ":" + minute);
		}
	}

	/**
	 * 当选中全天时间，隐藏具体小时 控件
	 */
	private void setButton2() {
		dateBtn.setVisibility(View.VISIBLE);
		dateBtn2.setVisibility(View.VISIBLE);
		timeBtn.setVisibility(View.GONE);
		timeBtn2.setVisibility(View.GONE);
	}

	/**
	 * 界面初始化
	 */
	@SuppressWarnings("unused")
	private void setFrist() {

		dateBtn.setText("2013年1月1日");
		dateBtn2.setText("2013年1月1日");
		timeBtn.setText("0:00");
		timeBtn2.setText("1:00");
	}

	/**
	 * 按钮的点击启动监听
	 */
	private void setListener() {
		// Each date and time button opens its managed dialog by id; the dialog objects come from
		// onCreateDialog.
		dateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
			}
		});
		dateBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG2);
			}
		});
		timeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG);
			}
		});
		timeBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG2);
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and then reused by showDialog, so the initial
		// values set here apply only the first time each picker opens.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			c.set(Calendar.YEAR, dateYear);
			// Calendar months are 0-based while dateMonth is 1-based, hence the -1; the listener
			// converts back with +1.
			c.set(Calendar.MONTH, dateMonth - 1);
			c.set(Calendar.DAY_OF_MONTH, dateDay);

			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker dp, int year,
								int monthOfYear, int dayOfMonth) {
							String week = getWeek(year, monthOfYear, dayOfMonth);
							// Picking a start date also resets the end date to the same day.
							dateBtn.setText((year) + "年"
									+ (monthOfYear + 1) + "月" + (dayOfMonth)
									+ "日 " + week);

							dateBtn2.setText((year) + "年"
									+ (monthOfYear + 1) + "月" + (dayOfMonth)
									+ "日 " + week);

							dateYear = year;
							dateMonth = monthOfYear + 1;
							dateDay = dayOfMonth;
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			// Seeded with the current time in 12-hour mode; the start time is written with a
			// padded minute but unpadded hour, e.g. 9:05.
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							String minutes = "";
							if (minute < 10) {
								minutes = "0" + minute;
							} else {
								minutes = String.valueOf(minute);
							}
							timeBtn.setText(hourOfDay + ":" + minutes);
							// Moves the end time one hour later, and at hour 23 the end date
							// forward one day.
							setOneAndTwo(hourOfDay, minute);
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;

		case DATE_DIALOG2:
			c = Calendar.getInstance();
			// Seeded from the start date fields, which this picker never updates.
			c.set(Calendar.YEAR, dateYear);
			c.set(Calendar.MONTH, dateMonth - 1);
			c.set(Calendar.DAY_OF_MONTH, dateDay);
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					Log.d("rizhi", dateDay + "");
					String week = getWeek(year, monthOfYear, dayOfMonth);
					String weekDay = (year) + "年" + (monthOfYear + 1) + "月"
							+ (dayOfMonth) + "日 " + week;
					boolean flag = true;
					// compare is true only when the chosen end date is strictly after the start
					// date; a same or earlier date copies the start date and start time into the
					// end buttons instead.
					flag = compare(dateBtn.getText().toString(), weekDay);
					if (flag) {
						dateBtn2.setText((year) + "年" + (monthOfYear + 1) + "月"
								+ (dayOfMonth) + "日 " + week);
					} else {
						dateBtn2.setText(dateBtn.getText().toString());
						timeBtn2.setText(timeBtn.getText().toString());
					}

				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
					.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG2:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Shown with hour and minute padded, e.g. 09:05, while compareTime
							// gets the unpadded "9:5" form, which parses to the same numbers.
							timeBtn2.setText((hourOfDay < 10 ? "0" + hourOfDay
									: hourOfDay)
									+ ":"
									+ (minute < 10 ? "0" + minute : minute));
							compareTime(timeBtn.getText().toString(),
									hourOfDay + ":" + minute);
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 判断是否是闰年
	 */
	public boolean isLeapYear(int year) {
		// A year divisible by 100 is leap only if also divisible by 400; any other year is leap
		// when divisible by 4.
		return year % 100 == 0 && year % 400 == 0 || year % 100 != 0
				&& year % 4 == 0;
	}

	/**
	 * Written by getDaysOfMonth; for a month outside 1 to 12 the switch matches nothing and the
	 * previous value, 0 at first, is returned.
	 */
	int daysOfMonth = 0;

	/**
	 * 求出每个月的天数
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}
		}
		return daysOfMonth;
	}

	/**
	 * 把数字的星期转换为真实的汉字 星期（month 从 0 开始）
	 */
	public String getWeek(int year, int month, int dayOfMonth) {
		// month is 0-based as from DatePicker; the text handed to CheckDate.getWeek has a padded
		// month and day, e.g. month 0 and day 7 give "-01-07", plus a midnight time.
		if (month + 1 < 10) {
			months = "0" + (month + 1);
		} else {
			months = "" + (month + 1);
		}
		if (dayOfMonth < 10) {
			days = "0" + dayOfMonth;
		} else {
			days = "" + dayOfMonth;
		}
		Log.d("**************", year + "-" + months + "-" + days);
		String dayWeek = CheckDate.getWeek(year + "-" + months + "-" + days
				+ " " + "00:00:00");
		// A string that is not one of getWeekMap's seven keys yields null.
		String weekMap = getWeekMap(dayWeek);
		Log.d("nininininninini", weekMap.replace(" ", "*"));
		return weekMap;
	}

	/**
	 * 星期转换map
	 * 
	 * @param str
	 * @return
	 */
	private String getWeekMap(String str) {
		// Maps full weekday names to the short 周 form shown on the date buttons; the map is
		// rebuilt on every call.
		Map<String, String> map = new HashMap<String, String>();
		map.put("星期一", "周一");
		map.put("星期二", "周二");
		map.put("星期三", "周三");
		map.put("星期四", "周四");
		map.put("星期五", "周五");
		map.put("星期六", "周六");
		map.put("星期日", "周日");
		return map.get(str);
	}

	/**
	 * 日期比较 第二个日期晚于第一个日期时返回 true
	 * 
	 * @param dateBtn
	 * @param dateBtn2
	 * @return
	 */
	public static boolean compare(String dateBtn, String dateBtn2) {
		boolean flag = true;
		// Parsed the same way as in onCreate, so a trailing weekday after 日 is ignored.
		String[] btn = dateBtn.replace("年", "-").replace("月", "-")
				.replace("日", "-").split("-");
		String[] btn2 = dateBtn2.replace("年", "-").replace("月", "-")
				.replace("日", "-").split("-");

		int year = Integer.parseInt(btn[0]);
		int year2 = Integer.parseInt(btn2[0]);
		int month = Integer.parseInt(btn[1]);
		int month2 = Integer.parseInt(btn2[1]);
		int day = Integer.parseInt(btn[2]);
		int day2 = Integer.parseInt(btn2[2]);
		// Compares year, then month, then day; equal dates return false, e.g. day 5 against day 5
		// gives false and day 5 against day 6 gives true.
		if (year2 < year) {
			flag = false;
		} else if (year2 > year) {
			flag = true;
		} else if (year2 == year) {
			if (month2 < month) {
				flag = false;
			} else if (month2 > month) {
				flag = true;
			} else if (month2 == month) {
				if (day2 < day) {
					flag = false;
				} else if (day2 > day) {
					flag = true;
				} else if (day2 == day) {
					flag = false;
				}
			}
		}
		return flag;

	}

	/**
	 * 设置第二个 时间
	 * 
	 * @param hourOfDay
	 * @param minute
	 * @return true
	 */
	private boolean setOneAndTwo(int hourOfDay, int minute) {
		boolean flag = true;
		String minuteStr = "";
		minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
		// Before hour 23 the end time is the same minute one hour on, e.g. 9:05 gives 10:05, and
		// the end date is left as it is; at hour 23 the end becomes 0:mm on the day after the
		// start date.
		if (hourOfDay < 23) {
			timeBtn2.setText(1 + hourOfDay + ":" + minuteStr);
		} else {

			timeBtn2.setText("0:" + minuteStr);
			String[] btn2 = dateBtn.getText().toString().replace("年", "-")
					.replace("月", "-").replace("日", "-").split("-");
			int year2 = Integer.parseInt(btn2[0]);
			int month2 = Integer.parseInt(btn2[1]);
			int daysOfMonth = getDaysOfMonth(isLeapYear(year2), month2);
			int day2 = Integer.parseInt(btn2[2]) + 1;
			// Past the month's last day the end rolls to day 1 of the next month, and from month
			// 12 to month 1 of the next year, e.g. day 31 of month 12 plus one gives day 1 of
			// month 1.
			if (day2 <= daysOfMonth) {
				dateBtn2.setText(year2 + "年" + month2 + "月" + day2 + "日 "
						+ getWeek(year2, month2 - 1, day2));
			} else {
				int nextYear = month2 == 12 ? year2 + 1 : year2;
				int nextMonth = month2 == 12 ? 1 : month2 + 1;
				dateBtn2.setText(nextYear + "年" + nextMonth + "月" + 1 + "日 "
						+ getWeek(nextYear, nextMonth - 1, 1));
			}

		}
		// Always true; flag is never reassigned.
		return flag;
	}

	/**
	 * 比较时间 结束时间早于开始时间时，把结束日期设为开始日期的后一天并返回 false
	 * 
	 * @param time
	 * @param time2
	 * @return
	 */
	private boolean compareTime(String time, String time2) {
		boolean flag = true;
		String[] times = time.split(":");
		String[] times2 = time2.split(":");

		int hour = Integer.parseInt(times[0]);
		int hour2 = Integer.parseInt(times2[0]);
		int mint = Integer.parseInt(times[1]);
		int mint2 = Integer.parseInt(times2[1]);
		// The times decide the end date only when the end date is not strictly after the start
		// date.
		if (compare(dateBtn.getText().toString(), dateBtn2.getText().toString())) {
			Log.d("**************", "开始1");
			flag = true;
		} else {
			Log.d("**************", "开始2");
			// An earlier end hour, e.g. start 22:30 and end 01:15, means the range crosses
			// midnight, so the end date becomes the start date plus one day with the same rollover
			// as setOneAndTwo, and false is returned.
			if (hour2 < hour) {
				String[] btn2 = dateBtn.getText().toString().replace("年", "-")
						.replace("月", "-").replace("日", "-").split("-");
				int year2 = Integer.parseInt(btn2[0]);
				int month2 = Integer.parseInt(btn2[1]);
				int daysOfMonth = getDaysOfMonth(isLeapYear(year2), month2);
				int day2 = Integer.parseInt(btn2[2]) + 1;
				if (day2 <= daysOfMonth) {
					dateBtn2.setText(year2 + "年" + month2 + "月" + day2 + "日 "
							+ getWeek(year2, month2 - 1, day2));
				} else {
					int nextYear = month2 == 12 ? year2 + 1 : year2;
					int nextMonth = month2 == 12 ? 1 : month2 + 1;
					dateBtn2.setText(nextYear + "年" + nextMonth + "月" + 1
							+ "日 " + getWeek(nextYear, nextMonth - 1, 1));
				}
				flag = false;
			} else if (hour2 == hour) {
				// Same hour: a smaller end minute moves the end to the next day, otherwise the end
				// stays on the start date.
				if (mint2 < mint) {
					String[] btn2 = dateBtn.getText().toString()
							.replace("年", "-").replace("月", "-")
							.replace("日", "-").split("-");
					int year2 = Integer.parseInt(btn2[0]);
					int month2 = Integer.parseInt(btn2[1]);
					int daysOfMonth = getDaysOfMonth(isLeapYear(year2), month2);
					int day2 = Integer.parseInt(btn2[2]) + 1;
					if (day2 <= daysOfMonth) {
						dateBtn2.setText(year2 + "年" + month2 + "月" + day2
								+ "日 " + getWeek(year2, month2 - 1, day2));
					} else {
						int nextYear = month2 == 12 ? year2 + 1 : year2;
						int nextMonth = month2 == 12 ? 1 : month2 + 1;
						dateBtn2.setText(nextYear + "年" + nextMonth + "月" + 1
								+ "日 " + getWeek(nextYear, nextMonth - 1, 1));
					}
					flag = false;
				}
				if (mint2 >= mint) {
					dateBtn2.setText(dateBtn.getText().toString());
					flag = true;
				}
			} else if (hour2 > hour) {
				// A later end hour keeps the range on the start date.
				dateBtn2.setText(dateBtn.getText().toString());
				flag = true;
			}
		}
		return flag;
	}
}
