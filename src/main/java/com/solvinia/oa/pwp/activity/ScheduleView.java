/*
 * Activity screen that collects one schedule entry (title, notes, type, reminder and repeat
 * choices, date and time), saves it through ScheduleDAO and arms an alarm for it. onCreate fills
 * the date labels from getScheduleDate, which reads the launching intent, then wires three choice
 * dialogs, the date picker, back and save. Tapping the date opens DateTime with request code 999;
 * onActivityResult stores the returned ScheduleVO and increments num, and save uses num to pick
 * between the default date text and the picked one. Static fields (hour, minute, schText,
 * titleText, scheduleDate) outlive the instance and are shared by every ScheduleView.
 */
package com.solvinia.oa.pwp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.util.DateUtil;
import com.solvinia.oa.pwp.calendar.LunarCalendar;
import com.solvinia.oa.pwp.constant.CalendarConstant;
import com.solvinia.oa.pwp.constant.CheckDate;
import com.solvinia.oa.pwp.dao.ScheduleDAO;
import com.solvinia.oa.pwp.util.SharePreferenceUtil;
import com.solvinia.oa.pwp.vo.ScheduleDateTag;
import com.solvinia.oa.pwp.vo.ScheduleVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleView extends ActSolviniaFragmentBase {

	/**
	 * Lunar calendar used by getLunarDay and getScheduleDate; built once in the constructor.
	 */
	private LunarCalendar lc = null;
	/**
	 * Created in onCreate with the self jid from SharePreferenceUtil, so it is null before
	 * onCreate runs.
	 */
	private ScheduleDAO dao = null;
	private TextView scheduleType = null;
	private EditText scheduleTitle = null;
	private TextView redayType = null;
	private TextView remindType = null;

	private LinearLayout dateText = null;
	private TextView textView1 = null;
	private TextView textView2 = null;

	private EditText scheduleText = null;
	private ImageView scheduleSave = null;
	private ImageView scheduleBack = null;

	private LinearLayout repeatlayout = null;
	private LinearLayout recalllayout = null;
	private LinearLayout releilayout = null;

	/**
	 * Accumulates tags from every setScheduleDateTag call and is never cleared, so each
	 * saveTagDate call receives all tags gathered so far.
	 */
	private ArrayList<ScheduleDateTag> dateTagList = new ArrayList<ScheduleDateTag>();
	private String scheduleYear = "";
	private String tempMonth,tempDay;
	private String scheduleMonth = "";
	private String scheduleDay = "";
	private String week = "";

	private String[] sch_type = CalendarConstant.sch_type;
	private String[] reday = CalendarConstant.reday;
	private String[] remind = CalendarConstant.remind;

	private int sch_typeID = 0;
	private int remindID = 0;
	private int redayID = 0;

	private int mSelectedItem = 0;
	private int remindSelectedItem = 0;
	private int redaySelectedItem = 0;

	/**
	 * -1 marks "unset"; being static, the value set by one instance is seen by the next one.
	 */
	private static int hour = -1;
	private static int minute = -1;

	ScheduleVO addsv = null;
	int schTypeID = 0;

	/**
	 * Passed to and returned from the date picker; save resets it to 1 whenever the default date
	 * is used.
	 */
	private int flag = 1;

	private ScrollView scrollView1 = null;
	/**
	 * Count of date-picker results received; 0 means the user has not picked a date yet.
	 */
	private int num = 0;
	/**
	 * Filled from the "scheduleDate" intent extra as [year, month, day, week]; static, so a later
	 * instance can reuse it if its own intent lacks the extra.
	 */
	private static ArrayList<String> scheduleDate = null;
	private ScheduleVO scheduleVO;

	/**
	 * Holds the typed notes and title while a choice dialog is open; onCreate copies them back
	 * into the fields and resets them to "".
	 */
	private static String schText = "";
	private static String titleText = "";
	private Calendar mCalendar = Calendar.getInstance();
	
	DateTime dateTime = new DateTime();

	public ScheduleView() {
		lc = new LunarCalendar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_pwp_schedule);

		dao = new ScheduleDAO(this, SharePreferenceUtil.getSelfJid(this));

		ObjectPool.mAlarmHelper = new AlarmHelper(this);

		scheduleType = (TextView) findViewById(R.id.scheduleType);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		redayType = (TextView) findViewById(R.id.redayType);
		redayType.setBackgroundColor(Color.WHITE);
		redayType.setText(reday[0]);
		remindType = (TextView) findViewById(R.id.remindType);
		remindType.setBackgroundColor(Color.WHITE);
		remindType.setText(remind[0]);
		scheduleSave = (ImageView) findViewById(R.id.save);
		scheduleBack = (ImageView) findViewById(R.id.id_back);
		
		scheduleType.setBackgroundColor(Color.WHITE);
		scheduleType.setText(sch_type[0]);
		dateText = (LinearLayout) findViewById(R.id.scheduleDate);
		dateText.setBackgroundColor(Color.WHITE);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		scheduleTitle = (EditText) findViewById(R.id.scheduleTitle);
		scheduleTitle.setBackgroundColor(Color.WHITE);
		scheduleText = (EditText) findViewById(R.id.scheduleText);
		scheduleText.setBackgroundColor(Color.WHITE);

		repeatlayout = (LinearLayout) findViewById(R.id.repeatLayout);
		recalllayout = (LinearLayout) findViewById(R.id.recallLayout);
		releilayout = (LinearLayout) findViewById(R.id.releiLayout);

		if (schText != null) {
			scheduleText.setText(schText);
			schText = "";
		}
		if (titleText != null) {
			scheduleTitle.setText(titleText);
			titleText = "";
		}

		Date date = new Date();

		// Seeds the time from the clock only when neither value is set; getScheduleDate below
		// overwrites both with the current time anyway.
		if (hour == -1 && minute == -1) {
			hour = date.getHours();
			minute = date.getMinutes();
		}

		// getScheduleDate returns e.g. "2011年05月06日 星期五 09:05"; splitting on "年" and taking [1]
		// gives "05月06日 星期五 09:05", and splitting that on spaces and taking [2] for textView2
		// gives "09:05". Each call also re-reads the intent and resets hour and minute.
		textView1.setText(getScheduleDate().split("年")[1]);
		textView2.setText(getScheduleDate().split("年")[1].split(" ")[2]);

		// This row edits the schedule type (sch_type into scheduleType); the next two edit reday
		// into redayType and remind into remindType.
		releilayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved before the dialog opens so onCreate can restore the typed text if the
				// activity is recreated.
				schText = scheduleText.getText().toString();
				titleText = scheduleTitle.getText().toString();

				// The checked row always starts at index 0, while mSelectedItem changes only when
				// a row is tapped, so confirm applies whatever index the field currently holds.
				AlertDialog mDialog = new AlertDialog.Builder(ScheduleView.this).setTitle("日程类型")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(sch_type, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mSelectedItem = which;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								scheduleType.setText(sch_type[mSelectedItem]);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				mDialog.show();
			}
		});

		recalllayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				schText = scheduleText.getText().toString();
				titleText = scheduleTitle.getText().toString();
				AlertDialog mDialog = new AlertDialog.Builder(ScheduleView.this).setTitle("提醒类型")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(reday, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								redaySelectedItem = which;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								redayType.setText(reday[redaySelectedItem]);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				mDialog.show();
			}
		});

		repeatlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				schText = scheduleText.getText().toString();
				titleText = scheduleTitle.getText().toString();
				AlertDialog mDialog = new AlertDialog.Builder(ScheduleView.this).setTitle("提醒类型")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setSingleChoiceItems(remind, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								remindSelectedItem = which;
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								remindType.setText(remind[remindSelectedItem]);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create();
				mDialog.show();
			}
		});

		dateText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current choices and text to DateTime so the picker can echo them back
				// in its result under "sv2".
				Intent intent = new Intent();
				intent.setClass(ScheduleView.this, DateTime.class);
				ScheduleVO sv = new ScheduleVO();
				sv.setRedayID(redaySelectedItem);
				sv.setRemindID(remindSelectedItem);
				sv.setScheduleTypeID(mSelectedItem);
				sv.setTitle(scheduleTitle.getText().toString());
				sv.setScheduleContent(scheduleText.getText().toString());
				// Before any pick the range is built from the fields, both ends equal, e.g.
				// "2011年05月06日 星期五 09:05-2011年05月06日 星期五 09:05"; after a pick the previously
				// returned range is reused.
				if (num == 0) {
					sv.setNowTime(textView2.getText().toString());
					sv.setNowTime2(textView2.getText().toString());
					sv.setScheduleDate(scheduleYear + "年" + scheduleMonth + "月" + scheduleDay + "日 "
							+ week + " " + textView2.getText().toString() + "-" + scheduleYear + "年"
							+ scheduleMonth + "月" + scheduleDay + "日 " + week + " "
							+ textView2.getText().toString());
				} else {
					sv.setScheduleDate(scheduleVO.getScheduleDate());
				}
				sv.setFlag(flag);

				Log.d("添加的时候传个初始值", scheduleDay);
				intent.putExtra("sv", sv);
				// Request code 999 is the one onActivityResult checks.
				startActivityForResult(intent, 999);
			}
		});

		scheduleBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Returns the originally opened day to the caller; parseInt throws
				// NumberFormatException if getScheduleDate never filled these fields with digits.
				ScheduleDateTag monthAdd = new ScheduleDateTag();
				monthAdd.setYear(Integer.parseInt(scheduleYear));
				monthAdd.setMonth(Integer.parseInt(scheduleMonth));
				monthAdd.setDay(Integer.parseInt(scheduleDay));

				intent.putExtra("monthAdd", monthAdd);
				intent.setClass(ScheduleView.this, CalendarDayActivity.class); 
				setResult(RESULT_OK, intent);

				finish();
			}
		});

		scheduleSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("时间选择xxxxx", "xxxxxxxx");
				// Title is checked first, then notes; either being empty shows a dialog and stops
				// the save.
				if (TextUtils.isEmpty(scheduleTitle.getText().toString())) {
					new AlertDialog.Builder(ScheduleView.this)
							.setTitle("输入日程")
							.setMessage("活动与待办主题不能为空")
							.setPositiveButton("确认", null).show();
				} else if (TextUtils.isEmpty(scheduleText.getText().toString())) {
					new AlertDialog.Builder(ScheduleView.this)
							.setTitle("输入日程").setMessage("备注说明不能为空")
							.setPositiveButton("确认", null).show();
				} else {
					String date1 = "";
					String date2 = "";

					// Without a picked date both ends come from getScheduleDate, which also resets
					// hour and minute to now; otherwise the two picked labels are used.
					if (scheduleVO == null || num == 0) {
						Log.d("不选择的时间", "这边");
						date1 = getScheduleDate();
						date2 = getScheduleDate();
						flag = 1;
					} else {
						date1 = textView1.getText().toString();
						date2 = textView2.getText().toString();
					}

					Log.d("时间选择", date1 + "" + ":" + date2+ ":" + hour);
					String[] time2;
					// "2011年05月06日 星期五 09:05" splits into 3 parts, so [2] "09:05" gives hour 9,
					// minute 5; a date with no time part (2 parts or fewer) gives 00:00.
					int i = date1.split(" ").length;
					if (i <= 2) {
						hour = 0;
						minute = 0;
					} else {
						time2 = date1.split(" ")[2].split(":");
						hour =Integer.parseInt(time2[0]);
						minute = Integer.parseInt(time2[1]);
					}

					// Replacing 年, 月 and 日 with "-" turns the example into ["2011","05","06"," 星期五
					// 09:05"], so indexes 0 to 2 are year, month and day.
					String[] btn = date1.replace("年", "-").replace("月", "-").replace("日", "-").split("-");
					String week = CheckDate.getWeek(Integer.parseInt(btn[0]), Integer.parseInt(btn[1]), Integer.parseInt(btn[2]));

					// With remind 2 and reday 1 the example becomes "2011年5月6日 星期五
					// 09:05-每周星期五:2:1".
					String showDate = handleInfo(Integer.parseInt(btn[0]), Integer.parseInt(btn[1]), Integer.parseInt(btn[2]), hour, minute, week,
							remindSelectedItem, redaySelectedItem);

					ScheduleVO schedulevo = new ScheduleVO();
					schedulevo.setScheduleTypeID(mSelectedItem);
					schedulevo.setRemindID(remindSelectedItem);
					schedulevo.setRedayID(redaySelectedItem);
					schedulevo.setScheduleDate(showDate + "-" + date2);
					schedulevo.setFlag(flag);
					// Stored as "9时" when minute is 0, otherwise "9时5分".
					if (minute == 0) {
						schedulevo.setTime(hour + "时");
					} else {
						schedulevo.setTime(hour + "时" + minute + "分");
					}
					schedulevo.setTitle(scheduleTitle.getText().toString());
					schedulevo.setScheduleContent(scheduleText.getText().toString());

					scheduleYear = btn[0];
					tempMonth=btn[1];
					tempDay = btn[2];

					// Seconds come from the current clock, not the picked time.
					Calendar c = Calendar.getInstance();
					int sec = c.get(Calendar.SECOND);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					// Builds e.g. "2011-5-6 9:5:37"; SimpleDateFormat parsing accepts the unpadded
					// numbers. If parsing fails, timeStart stays 0.
					String start = Integer.parseInt(scheduleYear)+ "-"+Integer.parseInt(tempMonth)+ "-"+Integer.parseInt(tempDay)+ " "+hour+ ":"+minute+ ":"+sec;
					long timeStart = 0L;
					try {
						timeStart = sdf.parse(start).getTime();

					} catch (ParseException e) {
						e.printStackTrace();
					}

					Log.i("--------------timeStart", timeStart + "");

					schedulevo.setAlartime(timeStart);

					// save returns "scheduleID:remindID", and both halves must be integers or
					// parseInt throws.
					String[] str = dao.save(schedulevo).split(":");
					int scheduleID = Integer.parseInt(str[0]);
					int remindID = Integer.parseInt(str[1]);

					if (String.valueOf(scheduleID).equals("") && String.valueOf(scheduleID) != null) {

					}

					String[] param = { String.valueOf(scheduleID) };

					Intent intent = new Intent();

					// The result uses scheduleMonth and scheduleDay from the launching intent,
					// while the date tag below uses tempMonth and tempDay from the saved date.
					ScheduleDateTag monthAdd = new ScheduleDateTag();
					monthAdd.setYear(Integer.parseInt(scheduleYear));
					monthAdd.setMonth(Integer.parseInt(scheduleMonth));
					monthAdd.setDay(Integer.parseInt(scheduleDay));

					intent.putExtra("monthAdd", monthAdd);
					intent.setClass(ScheduleView.this, CalendarDayActivity.class);
					setResult(RESULT_OK, intent);
					
					// finish only queues closing; the tag save, toast, alarm and field clearing
					// below still run in this call.
					finish();

					dao.saveTagDate(scheduleID, Integer.parseInt(scheduleYear), Integer.parseInt(tempMonth), Integer.parseInt(tempDay), remindID);

					Toast.makeText(ScheduleView.this, "保存成功", Toast.LENGTH_SHORT).show();
					LogUtil.v("TW","alarm:"+ DateUtil.getTimeStr(timeStart));
					// Arms the alarm through the helper installed in onCreate, keyed by the new
					// schedule id.
					ObjectPool.mAlarmHelper.openAlarm(scheduleID, scheduleText.getText().toString(),scheduleTitle.getText().toString(), 
							redaySelectedItem, remindSelectedItem, timeStart);
					scheduleTitle.setText("");
					scheduleText.setText("");

					textView1.setText("");
					textView2.setText("");
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches no child view consumed, so tapping empty
		// space hides the keyboard.
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	// 会的传递过来的值
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 999 && resultCode == RESULT_OK) {
			// Replaces scheduleVO and bumps num even when the extra is null, so later saves use
			// the labels rather than the default date.
			scheduleVO = (ScheduleVO) intent.getExtras().getSerializable("sv2");
			num++;
			if (scheduleVO != null) {
				scheduleTitle.setText(scheduleVO.getTitle());
				scheduleText.setText(scheduleVO.getScheduleContent());
				// The returned IDs index the arrays directly; an ID outside an array's range
				// throws.
				redayType.setText(reday[scheduleVO.getRedayID()]);
				scheduleType.setText(sch_type[scheduleVO.getScheduleTypeID()]);
				// The range "start-end" is split on "-", so [0] is the start text and [1] the end
				// text.
				textView1.setText(scheduleVO.getScheduleDate().split("-")[0]);
				textView2.setText(scheduleVO.getScheduleDate().split("-")[1]);
				remindType.setText(remind[scheduleVO.getRemindID()]);
				flag = scheduleVO.getFlag();
			}
		}
	}

	// 设置需要标记的日期
	public void setScheduleDateTag(int remindID, String year, String month, String day, int scheduleID) {

		// If the date fails to parse, cal keeps the current time and the repeats start from today.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		Log.d("第几年================", year);
		String d1 = year + "-" + month + "-" + day;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(d1));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// remindID 0 adds one tag; 1 to 5 step by day, week, two weeks, month or year until the
		// year 2050 is reached.
		if (remindID == 0) {
			ScheduleDateTag dateTag = new ScheduleDateTag();
			dateTag.setYear(Integer.parseInt(year));
			dateTag.setMonth(Integer.parseInt(month));
			dateTag.setDay(Integer.parseInt(day));
			dateTag.setScheduleID(scheduleID);
			dateTagList.add(dateTag);
		} else if (remindID == 1) {
			// For year 2020 this runs 30*12*4*7+1 = 10081 times; the first pass adds 0 so the
			// start date itself is tagged.
			for (int i = 0; i <= ((2050 - Integer.parseInt(year)) * 12 * 4 * 7); i++) {
				if (i == 0) {
					cal.add(Calendar.DATE, 00);
				} else {
					cal.add(Calendar.DATE, 01);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 2) {
			// For year 2020, 30*12*4+1 = 1441 weekly tags; the two-week branch gives 721, the
			// monthly one 361 and the yearly one 31.
			for (int i = 0; i <= ((2050 - Integer.parseInt(year)) * 12 * 4); i++) {
				if (i == 0) {
					cal.add(Calendar.WEEK_OF_MONTH, 00);
				} else {
					cal.add(Calendar.WEEK_OF_MONTH, 01);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 3) {
			for (int i = 0; i <= ((2050 - Integer.parseInt(year)) * 12 * 2); i++) {
				if (i == 0) {
					cal.add(Calendar.WEEK_OF_MONTH, 00);
				} else {
					cal.add(Calendar.WEEK_OF_MONTH, 02);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 4) {
			for (int i = 0; i <= ((2050 - Integer.parseInt(year)) * 12); i++) {
				if (i == 0) {
					cal.add(Calendar.MONTH, 00);
				} else {
					cal.add(Calendar.MONTH, 01);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 5) {
			for (int i = 0; i <= (2050 - Integer.parseInt(year)); i++) {
				if (i == 0) {
					cal.add(Calendar.YEAR, 00);
				} else {
					cal.add(Calendar.YEAR, 01);
				}
				handleDate(cal, scheduleID);
			}
		}
		dao.saveTagDate(dateTagList);
	}

	public void handleDate(Calendar cal, int scheduleID) {
		ScheduleDateTag dateTag = new ScheduleDateTag();
		dateTag.setYear(cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the +1.
		dateTag.setMonth(cal.get(Calendar.MONTH) + 1);
		dateTag.setDay(cal.get(Calendar.DATE));
		dateTag.setScheduleID(scheduleID);
		dateTagList.add(dateTag);
	}

	/**
	 * @param remindID
	 *            0:仅一次 1:每天 2:每周 3:每两周 4:每月 5:每年
	 */
	public String handleInfo(int year, int month, int day, int hour, int minute, String week, int remindID, int redayID) {
		String show = "";
		String hours = "";
		String minutes = "";

		// Pads to two digits, so 9 and 5 become "09" and "05".
		if (hour < 10) {
			hours = "0" + hour;
		} else {
			hours = String.valueOf(hour);
		}

		if (minute < 10) {
			minutes = "0" + minute;
		} else {
			minutes = String.valueOf(minute);
		}

		// Every branch starts with the same date and time, then adds a repeat description, and
		// ends with ":remindID:redayID". Any other remindID returns "".
		if (remindID == 0 || remindID == 1) {
			show = year + "年" + month + "月" + day + "日 " + week + " " + hours + ":" + minutes + "-" + week + ":" + remindID+":"+redayID;
		} else if (remindID == 2) {
			show = year + "年" + month + "月" + day + "日 " + week + " " + hours + ":" + minutes + "-每周" + week+":"+ remindID+":"+redayID;
		} else if (remindID == 3) {
			show = year + "年" + month + "月" + day + "日 " + week + " " + hours + ":" + minutes + "-每两周"+":"+ remindID+":"+redayID;
		} else if (remindID == 4) {
			show = year + "年" + month + "月" + day + "日 " + week + " " + hours + ":" + minutes + "-每月" + day+"号:"+remindID+":"+redayID;
		} else if (remindID == 5) {
			show = year + "年" + month + "月" + day + "日 " + week + " " + hours + ":" + minutes + "-每年" + month + "月" + day+"日:"+remindID+":"+redayID;
		}
		return show;
	}

	/**
	 * 读取传入的日期并返回主页面显示的日期字符串
	 */
	@SuppressWarnings("deprecation")
	public String getScheduleDate() {
		Intent intent = getIntent();

		// Expected shape is [year, month, day, week], e.g. [2011, 05, 06, 星期五].
		if (intent.getStringArrayListExtra("scheduleDate") != null) {
			// [2011, 05, 06, 星期五]
			scheduleDate = intent.getStringArrayListExtra("scheduleDate");

			for (int i = 0; i < scheduleDate.size(); i++) {
				System.out.println("ZLOVE---" + i + "---" + scheduleDate.get(i));
			}

		} else if ((intent.getExtras().getInt("from")) == 1) {
			scheduleVO = (ScheduleVO) intent.getExtras().getSerializable("scheduleVO");
		}

		int schType_remind[] =intent.getIntArrayExtra("schType_remind");
		if (schType_remind != null) {
			sch_typeID = schType_remind[0];
			remindID = schType_remind[1];
			// Shows both the type and the reminder in the type label, separated by tabs.
			scheduleType.setText(sch_type[sch_typeID] + "\t\t\t\t"+ remind[remindID]);
		}
		int i = 0;
		// Reads the static list, so it must have been filled by this call or an earlier one, or
		// this throws.
		scheduleYear = scheduleDate.get(i);
		++i;

		scheduleMonth = scheduleDate.get(i);
		tempMonth=scheduleMonth;
		++i;

		scheduleDay = scheduleDate.get(i);
		tempDay = scheduleDay;
		
		++i;

		// An empty week entry is computed from the date, with the month passed zero-based.
		if ("".equals(scheduleDate.get(i))) {
			week = dateTime.getWeek(Integer.parseInt(scheduleYear), Integer.parseInt(scheduleMonth) - 1, Integer.parseInt(scheduleDay));
		} else {
			week = scheduleDate.get(i);
		}
		
		String hour_c = "";
		String minute_c = "";

		// Overwrites the static hour and minute with the current time on every call.
		Date date = new Date();
		hour = date.getHours();
		minute = date.getMinutes();
		hour_c = String.valueOf(hour);
		minute_c = String.valueOf(minute);
		if (hour < 10) {
			hour_c = "0" + hour_c;
		}
		if (minute < 10) {
			minute_c = "0" + minute_c;
		}
		// These lunar lookups do not change the returned string.
		getLunarDay(Integer.parseInt(scheduleYear), Integer.parseInt(scheduleMonth),Integer.parseInt(scheduleDay));
		lc.getLunarMonth();

		StringBuffer scheduleDateStr = new StringBuffer();
		// Produces e.g. "2011年05月06日 星期五 09:05", with month and day kept exactly as passed in.
		scheduleDateStr.append(scheduleYear).append("年").append(scheduleMonth).append("月").append(scheduleDay)
					   .append("日").append(" ").append(week).append(" ").append(hour_c).append(":").append(minute_c);
				
		return scheduleDateStr.toString();
	}

	/**
	 * 获取农历的几号
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public String getLunarDay(int year, int month, int day) {
		String lunarDay = lc.getLunarDate(year, month, day, true);
		// When the second character of the lunar text is "月", "初一" is returned instead; text
		// shorter than two characters throws.
		if (lunarDay.substring(1, 2).equals("月")) {
			lunarDay = "初一";
		}

		return lunarDay;
	}

	/**
	 * Picks the earliest alarm time still in the future among all stored schedules and arms it.
	 */
	public static void setAlart(Context context, String dbName) {

		ScheduleDAO dao = new ScheduleDAO(context, dbName);

		ArrayList<ScheduleVO> arrSch = dao.getAllSchedule();

		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());

		try {
			// Starts from the first entry; an empty list throws here, and the catch below only
			// logs.
			String title = arrSch.get(0).getTitle();// 定义title
			String content = arrSch.get(0).getScheduleContent();// 定义内容
			long time = arrSch.get(0).getAlartime();// 定义时间0
			int intervalID = arrSch.get(0).getRedayID();// 定义闹钟间隔
			int intervalRepeat = arrSch.get(0).getRemindID();// 定义下一次时间间隔
			// A past candidate is replaced by any future entry; a future candidate only by an
			// earlier future one. With now 100 and times [50, 300, 200] the candidate goes 50,
			// then 300, then 200.
			for (ScheduleVO vo : arrSch) {
				if (vo.getAlartime() > mCalendar.getTimeInMillis()) {
					if (time < mCalendar.getTimeInMillis()) {
						time = vo.getAlartime();
						content = vo.getScheduleContent();
						title = vo.getTitle();
						intervalID = vo.getRedayID();
						intervalRepeat = vo.getRemindID();
					} else {
						if (time > vo.getAlartime()) {
							time = vo.getAlartime();
							content = vo.getScheduleContent();
							title = vo.getTitle();
							intervalID = vo.getRedayID();
							intervalRepeat = vo.getRemindID();
						}
					}
				}
			}
			/**
			 * 进行设置闹钟的时间
			 */
			// 当时间比现在大的时候进行响闹钟，若小于则不动
			if (time > mCalendar.getTimeInMillis()) {
				ObjectPool.mAlarmHelper.openAlarm(32, content, title, intervalID, intervalRepeat, time);
			}
		} catch (Exception e) {
			Log.v("zzz", "崩了---------------");
		}
	}
}
