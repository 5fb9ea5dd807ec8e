/*
 * Shows one day of the signed-in user's schedules in two forms: a 24-hour timeline of coloured
 * bars and a list of entries below it. The fields year, month and day hold the displayed date and
 * are the state every path shares. The previous/next day buttons, the today button, the date
 * picker and a result from the month view each update those fields and the header texts. Each then
 * calls drawByDate, feeds its output to drawScheduleRect, and then calls getListView. Add and edit
 * screens are started for a result, and the same day is redrawn when they return RESULT_OK.
 */
package com.solvinia.oa.pwp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.AppManager;
import com.solvinia.oa.pwp.adapter.ListViewAdapter;
import com.solvinia.oa.pwp.constant.CalendarByDateTag;
import com.solvinia.oa.pwp.constant.CheckDate;
import com.solvinia.oa.pwp.dao.MyComparator;
import com.solvinia.oa.pwp.dao.ScheduleDAO;
import com.solvinia.oa.pwp.util.SharePreferenceUtil;
import com.solvinia.oa.pwp.vo.ScheduleDateTag;
import com.solvinia.oa.pwp.vo.ScheduleVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程管理
 * 
 */

public class CalendarDayActivity extends ActSolviniaFragmentBase implements
		View.OnClickListener {

	/**
	 * Opens ScheduleView under request code 101 and passes it the current scheduleDate.
	 */
	private ImageView addBtn = null;

	/**
	 * Both go through CheckDate.getSpecifiedDay; leftday passes 0 and rightday passes 1.
	 */
	private ImageButton leftday = null;
	private ImageButton rightday = null;
	/**
	 * Header text for the displayed month.
	 */
	private TextView tv = null;

	/**
	 * Header text for the displayed day of month.
	 */
	private TextView tv2 = null;

	private TextView tvweek = null;
	private Button nowdayBtn = null;
	private Button monthBtn = null;

	private Button dayBtn = null;

	ListView lv = null;

	/**
	 * When non-null at creation, its year, month and day seed the displayed date instead of the
	 * current date.
	 */
	ScheduleDateTag sdt2 = null;

	/**
	 * Displayed date; month is 1-based here, so dateChoice subtracts 1 for Calendar and adds 1
	 * back. isToday and every redraw read these fields, so they must be set before drawing.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private String week = "";
	private ScheduleDAO dao = null;

	/**
	 * Expands each reminder tag into the tags that fall in a given year and month, for
	 * getListView.
	 */
	CalendarByDateTag cbt = CalendarByDateTag.getCBT();

	/**
	 * Schedule IDs found for the day by drawByDate; getListView uses its own local list of the
	 * same name.
	 */
	private String[] scheduleIDs;

	/**
	 * Holds year, month, day and an empty fourth element for the displayed day; rebuilt by
	 * getListView and handed to the add and edit screens.
	 */
	private ArrayList<String> scheduleDate;

	/**
	 * Last schedule loaded from the DAO; each lookup overwrites it.
	 */
	private ScheduleVO scheduleVO;

	/**
	 * Date sent to the month view under request 456.
	 */
	private ScheduleDateTag sdtback = null;
	/**
	 * Date read back from the month view's result.
	 */
	private ScheduleDateTag sdtbackMonth = null;

	private HorizontalScrollView hsv = null;
	/**
	 * Timeline container; each bar is placed by an absolute x offset.
	 */
	private AbsoluteLayout allayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oa_act_pwp_schedule_day_item);
		AppManager.getAppManager().addActivity(this);
		// The DAO is scoped to the user id that SharePreferenceUtil.getSelfJid reads.
		this.dao = new ScheduleDAO(this, SharePreferenceUtil.getSelfJid(this));
		// Must be found before getListView runs below, because getListView sets its background.
		laybackday = (LinearLayout) findViewById(R.id.laybackday);

		dateChoice = (LinearLayout) findViewById(R.id.dateChoice);
		dateChoice.setOnClickListener(onClickListener2);

		this.setBackButton(this.findViewById(R.id.id_back));
		((TextView) (this.findViewById(R.id.id_title))).setText("我的日程");
		addBtn = (ImageView) findViewById(R.id.id_plus);
		addBtn.setOnClickListener(this.onClickListener);

		leftday = (ImageButton) findViewById(R.id.leftday);
		rightday = (ImageButton) findViewById(R.id.rightday);

		tv = (TextView) findViewById(R.id.midmonth);

		tv2 = (TextView) findViewById(R.id.midday);

		tvweek = (TextView) findViewById(R.id.tvweek);

		lv = (ListView) findViewById(R.id.ylist);

		nowdayBtn = (Button) findViewById(R.id.nowday);

		monthBtn = (Button) findViewById(R.id.monthbtn);
		dayBtn = (Button) findViewById(R.id.daybtn);
		// Marks the day view as the active mode.
		dayBtn.setPressed(true);
		dayBtn.setTextColor(Color.WHITE);

		hsv = (HorizontalScrollView) findViewById(R.id.hscll);
		allayout = (AbsoluteLayout) findViewById(R.id.alcontent);

		// Created here so the month button can fill it in without a null check.
		this.sdtback = new ScheduleDateTag();

		if (sdt2 == null) {

			Date date = new Date();
			// Date.getYear counts from 1900 and getMonth is 0-based, so January gives month 1.
			this.year = date.getYear() + 1900;
			this.month = date.getMonth() + 1;
			this.day = date.getDate();
			Log.d("day是", this.year + "-" + this.month + "-" + this.day);
			this.week = CheckDate.getWeek(date);
			Log.d("为空", "111111");
		} else {
			this.year = sdt2.getYear();
			this.month = sdt2.getMonth();
			this.day = sdt2.getDay();
			// The date string is built without zero padding, for example a year followed by "-3-7
			// 00:00:00".
			this.week = CheckDate.getWeek(this.year + "-" + this.month + "-"
					+ this.day + " 00:00:00");
			Log.d("不空", this.month + "=" + this.day);
		}

		// Pads to two digits: month 3 shows as "03", month 11 as "11".
		if (this.month < 10) {
			tv.setText("0" + month);
		} else {
			tv.setText(month + "");
		}

		if (this.day < 10) {
			tv2.setText("0" + day);
		} else {
			tv2.setText(day + "");
		}
		tvweek.setText(week);

		// The timeline is drawn first, then the list is filled for the same date.
		drawScheduleRect(this.drawByDate(this.year + "", this.month + "",
				this.day + ""));
		this.getListView(this.year + "", this.month + "", this.day + "");

		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the day button pressed again each time the screen comes back to the foreground.
		dayBtn.setPressed(true);

	}

	// 按日期查询出当日的日程
	private List<Map<String, Object>> drawByDate(String year, String month,
			String day) {
		// Loads the day's schedule IDs, fetches each schedule, and passes the list through
		// MyComparator.getList. It then turns each timed entry into a map of start hour, end hour
		// and colour (the type ID). Times are converted to fractional hours as the sum of part[i]
		// / 60^i, so "9:30" gives 9 + 30/60 = 9.5.
		Map<String, Object> map = null;
		this.scheduleIDs = this.dao.getScheduleByTagDate(
				Integer.parseInt(year), Integer.parseInt(month),
				Integer.parseInt(day));
		List<Map<String, Object>> scdlist = new ArrayList<Map<String, Object>>();
		List<ScheduleVO> list = new ArrayList<ScheduleVO>();
		List<ScheduleVO> listSrot = null;
		if (this.scheduleIDs != null && this.scheduleIDs.length > 0) {
			for (String id : scheduleIDs) {
				this.scheduleVO = dao
						.getScheduleByID(CalendarDayActivity.this,
								Integer.parseInt(id));
				list.add(scheduleVO);
			}
			// listSrot stays null when the DAO returns no IDs, so the method then returns an empty
			// list.
			listSrot = MyComparator.getList(list);
		}
		float start = 0, end = 0;
		if (listSrot != null) {
			for (ScheduleVO sv : listSrot) {
				// Flag 0 entries get no map and so no bar; getListView shows these as all-day.
				int flag = sv.getFlag();
				if (flag != 0) {

					map = new HashMap<String, Object>();
					String[] strDate = sv.getScheduleDate().split("-");
					Log.d("每年数据出错的地方", sv.getScheduleDate());
					// When the date part before the first space in both the first and third '-'
					// pieces is the same, the range starts and ends on one day. Both times are
					// then read from the third space-separated token.
					if (strDate.length > 2
							&& strDate[0].split(" ")[0]
									.equals(strDate[2].split(" ")[0])) {// 如果是当天的日程安排
						// A seconds part adds part/3600, so "9:30:36" gives 9.51.
						String[] strStart = strDate[0].split(" ")[2].split(":");
						for (int i = 0; i < strStart.length; i++) {
							start += Integer.parseInt(strStart[i])
									/ (Math.pow(60, i));
						}
						Log.d("************", start + "");
						map.put("start", start);
						// start is accumulated with +=, so it must be reset before the next time
						// or entry.
						start = 0f;
						String[] strEnd = strDate[2].split(" ")[2].split(":");
						for (int i = 0; i < strEnd.length; i++) {
							end += Integer.parseInt(strEnd[i])
									/ (Math.pow(60, i));
						}
						Log.d("-------------", end + "");
						map.put("end", end);
						end = 0f;
						map.put("color", sv.getScheduleTypeID());
					} else {// 不是当天的任务安排
						// For a range that does not start and end on the same day, a start time is
						// taken from piece 0 or piece 1 depending on the piece count, and the bar
						// runs to the end of the day. More than three pieces leaves strStart null
						// and no bar.
						String[] strStart = null;
						if (strDate.length == 1)
							strStart = strDate[0].split(" ")[2].split(":");
						else if (strDate.length == 2)
							strStart = strDate[1].split(" ")[2].split(":");
						else if (strDate.length == 3)
							strStart = strDate[0].split(" ")[2].split(":");
						if (strStart != null) {
							for (int i = 0; i < strStart.length; i++) {
								start += Integer.parseInt(strStart[i])
										/ (Math.pow(60, i));
							}
							map.put("start", start);
							start = 0f;
							// 24 hours places the bar's right edge at the end of the timeline.
							end = 24;
							map.put("end", end);
							end = 0f;
							map.put("color", sv.getScheduleTypeID());
						}
					}
				}
				// map is null for flag 0 entries and has no "start" when no start time was parsed;
				// either case is dropped.
				if (map != null && map.containsKey("start")) {
					scdlist.add(map);
				}
				map = null;
			}

		}
		return scdlist;
	}

	private Bitmap decodeResource(Resources resources, int id) {
		// openRawResource fills value with the resource's density. Using that as inTargetDensity
		// makes BitmapFactory decode the image at its stored size instead of scaling it to the
		// screen.
		TypedValue value = new TypedValue();
		resources.openRawResource(id, value);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(resources, id, opts);
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isToday(){//判断当前操作日期是否为当天
		// parseInt drops the zero padding, so "03" equals a month field of 3.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate =  new Date(System.currentTimeMillis());
		String[] tims = formatter.format(curDate).split("-");
		if(Integer.parseInt(tims[2]) == day && Integer.parseInt(tims[1]) == month && Integer.parseInt(tims[0]) == year){
			return true;
		}else{
			return false;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void drawScheduleRect(List<Map<String, Object>> data) {
		// The timeline is twice the screen width, so each hour is width/24 pixels.
		WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
		int scWidth = wm.getDefaultDisplay().getWidth();
		// 时间轴宽度为屏幕宽度的两倍，高度按 960:200 的比例计算
		int scll_img_height = wm.getDefaultDisplay().getHeight();
		int scll_img_width = scWidth * 2;
		scll_img_height = (int) ((scll_img_width / 960f) * 200);
		Log.d("flo", "" + scll_img_width + "||" + scll_img_height);
		// Bars from the previously shown day would otherwise stay on the timeline.
		allayout.removeAllViewsInLayout();
		int xwidth, leftX;
		float start, end;
		int color;
		if (data != null && data.size() > 0) {
			for (Map<String, Object> info : data) {
				LinearLayout rect = new LinearLayout(this);
				start = (Float) info.get("start");
				end = (Float) info.get("end");
				color = (Integer) info.get("color");
				// With a 720 px screen the timeline is 1440 px wide. Start 9.5 and end 12 give a
				// width of 1440*2.5/24 + 0.5, which is 150, and a left edge of 1440*9.5/24 + 0.5,
				// which is 570.
				xwidth = (int) (scll_img_width * ((end - start) / 24) + 0.5f);
				leftX = (int) (scll_img_width * (start / 24) + 0.5f);
				Log.v("date", start + " " + end + " " + xwidth + " " + leftX);
				// Full height with y 1; the x given here is replaced by leftX on the next line.
				AbsoluteLayout.LayoutParams pam = new AbsoluteLayout.LayoutParams(
						xwidth, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 1);

				pam.x = leftX;
				rect.setLayoutParams(pam);
				Log.d("flo", "color:" + color);
				// Type IDs 0, 1 and 2 map to green, orange and red; any other ID gets no
				// background and the bar is not visible.
				switch (color) {
				case 0:
					rect.setBackgroundColor(Color.rgb(80, 186, 136));
					break;
				case 1:
					rect.setBackgroundColor(Color.rgb(255, 133, 0));
					break;
				case 2:
					rect.setBackgroundColor(Color.RED);
					break;
				default:
					break;
				}
				allayout.addView(rect);
			}
		}
		// Only for the current date, adds a 2 px marker at the present hour plus minutes/60, with
		// seconds ignored. At 14:45 on a 1440 px timeline it sits at 1440*14.75/24, which is 885.
		if(isToday()){
			SimpleDateFormat formatter = new SimpleDateFormat ("HH-mm-ss");
			Date curDate =  new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			String[] tims = str.split("-");
			leftX = (int) (scll_img_width * ((Integer.parseInt(tims[0])+(Integer.parseInt(tims[1])/60f)) / 24) + 0.5f);
			LinearLayout rect = new LinearLayout(this);
			AbsoluteLayout.LayoutParams pam = new AbsoluteLayout.LayoutParams(2,AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
			pam.x = leftX;
			rect.setLayoutParams(pam);
			rect.setBackgroundColor(Color.rgb(18, 136, 235));
			allayout.addView(rect);
		}
	}

	// 重新调整图片大小
	@SuppressWarnings("deprecation")
	private Drawable resizeImage(Bitmap bitmap, int w, int h) {
		// Scales the x and y axes independently so the result is w by h; a 480x100 bitmap resized
		// to 960x200 uses factors 2 and 2.
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		Log.d("flo", "info:" + width + "||" + height);
		int newWidth = w;
		int newHeight = h;
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return new BitmapDrawable(resizedBitmap);
	}

	private void setListener() {
		// addBtn and dateChoice get their listeners in onCreate; dayBtn gets none.
		this.leftday.setOnClickListener(this.onClickListener);
		this.rightday.setOnClickListener(this.onClickListener);
		this.nowdayBtn.setOnClickListener(this.onClickListener);
		this.monthBtn.setOnClickListener(this.onClickListener);
	}

	/**
	 * All header buttons go through this listener rather than the Activity's own onClick.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_plus:
				Intent intent2 = new Intent();
				// 传输按钮点击时当前的日期，以用于设置日程的基本时间
				intent2.putStringArrayListExtra("scheduleDate", scheduleDate);
				intent2.setClass(CalendarDayActivity.this, ScheduleView.class);
				startActivityForResult(intent2, 101);
				break;
			case R.id.leftday:
				// The returned date is split on '-'; its month and day strings go straight into
				// the header, and the fields are parsed back from them.
				String date = CheckDate.getSpecifiedDay((year) + "-" + (month)
						+ "-" + (day), 0);
				week = CheckDate.getWeek(date + " 00:00:00");

				String[] time = date.split("-");

				tv.setText(time[1]);
				tv2.setText(time[2]);
				tvweek.setText(week);

				// The fields are updated before drawing because isToday, inside drawScheduleRect,
				// reads them.
				year = Integer.parseInt(time[0]);
				month = Integer.parseInt(time[1]);
				day = Integer.parseInt(time[2]);
				drawScheduleRect(drawByDate(time[0], time[1], time[2]));
				getListView(time[0], time[1], time[2]);
				break;
			case R.id.rightday:
				String date1 = CheckDate.getSpecifiedDay((year) + "-"
						+ (month) + "-" + (day), 1);
				week = CheckDate.getWeek(date1 + " 00:00:00");

				String[] time1 = date1.split("-");

				tv.setText(time1[1]);
				tv2.setText(time1[2]);
				tvweek.setText(week);
				year = Integer.parseInt(time1[0]);
				month = Integer.parseInt(time1[1]);
				day = Integer.parseInt(time1[2]);
				drawScheduleRect(drawByDate(time1[0], time1[1], time1[2]));
				getListView(time1[0], time1[1], time1[2]);
				break;
			case R.id.nowday:
				// Works like onCreate's default path: the date is reset to the current date and
				// then redrawn.
				Date Nowdate = new Date();
				int nyear = Nowdate.getYear() + 1900;
				int nmonth = Nowdate.getMonth() + 1;
				int nday = Nowdate.getDate();

				if (nmonth < 10) {
					tv.setText("0" + nmonth);
				} else {
					tv.setText(nmonth + "");
				}

				if (nday < 10) {
					tv2.setText("0" + nday);
				} else {
					tv2.setText(nday + "");
				}
				week = CheckDate.getWeek(nyear + "-" + nmonth + "-" + nday
						+ " 00:00:00");
				tvweek.setText(week);
				Log.d("不空", "222222");
				year = nyear;
				month = nmonth;
				day = nday;
				Log.d("day是", year + "-" + month + "-" + day);
				drawScheduleRect(drawByDate(year + "", month + "", day + ""));
				getListView(year + "", month + "", day + "");
				break;
			case R.id.monthbtn:
				// 由日视切换成月视，需要将年、月、日 传给calendarActivity
				sdtback.setYear(year);
				sdtback.setMonth(month);
				sdtback.setDay(day);
				Intent intent = new Intent();
				intent.putExtra("sdtback", sdtback);
				intent.setClass(CalendarDayActivity.this, CalendarActivity.class);
				startActivityForResult(intent, 456);
			}
		}

	};
	/**
	 * Background of the day list, set to white each time getListView runs.
	 */
	private LinearLayout laybackday = null;
	private LinearLayout dateChoice;

	//选择日期
	private View.OnClickListener onClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dateChoice(dateChoice);
		}

	};

	public void dateChoice(View view) {

		// Calendar months are 0-based, hence month - 1; onDateSet adds 1 back.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, day);

		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int years, int monthOfYear,
					int dayOfMonth) {

				// The picked date replaces the fields before the header and both views are
				// redrawn.
				year = years;
				month = monthOfYear + 1;
				day = dayOfMonth;
				Log.d("日式图中选择的时间", year + "-" + month + "-" + day);
				if (month < 10) {
					tv.setText("0" + month);
				} else {
					tv.setText(month + "");
				}
				if (day < 10) {
					tv2.setText("0" + day);
				} else {
					tv2.setText(day + "");
				}
				week = CheckDate.getWeek(year + "-" + month + "-" + day
						+ " 00:00:00");
				tvweek.setText(week);
				drawScheduleRect(drawByDate(year + "", month + "", day + ""));
				getListView(year + "", month + "", day + "");
			};
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 101 (add) and request 102 (edit) both redraw the same day once the other screen
		// reports success.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			drawScheduleRect(drawByDate(year + "", month + "", day + ""));
			getListView(year + "", month + "", day + "");

		}
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			LogUtil.v("TW", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
			drawScheduleRect(drawByDate(year + "", month + "", day + ""));
			getListView(year + "", month + "", day + "");

		}

		// Request 456 comes back from the month view; the day button is shown pressed and made
		// unclickable.
		if (requestCode == 456 && resultCode == Activity.RESULT_OK) {

			dayBtn.setPressed(true);
			dayBtn.setClickable(false);
			// Requires the result intent to carry extras with "sdtbackMonth"; its year, month and
			// day become the displayed date.
			sdtbackMonth = (ScheduleDateTag) data.getExtras().getSerializable(
					"sdtbackMonth");
			if (sdtback != null) {
				year = sdtbackMonth.getYear();
				month = sdtbackMonth.getMonth();
				day = sdtbackMonth.getDay();
				if (month < 10) {
					tv.setText("0" + month);
				} else {
					tv.setText(month + "");
				}
				if (day < 10) {
					tv2.setText("0" + day);
				} else {
					tv2.setText(day + "");
				}
				week = CheckDate.getWeek(year + "-" + month + "-" + day
						+ " 00:00:00");
				tvweek.setText(week);
				drawScheduleRect(drawByDate(year + "", month + "", day + ""));
				getListView(year + "", month + "", day + "");
			}
		}
	}

	/*
	 * 查询指定日期的日程，并填充到列表中
	 */
	public void getListView(String scheduleYear, String scheduleMonth,
			String scheduleDay) {
		// Collects schedule IDs for the requested day from the reminder tags, not from the
		// tag-date query drawByDate uses. It then builds list rows with an ID, a time text, a
		// clock icon, a timeFlag, a flag and a title.
		laybackday.setBackgroundColor(Color.WHITE);
		Log.d("查询日志", scheduleYear + " " + scheduleMonth + " " + scheduleDay);
		List<Integer> scheduleIDs = new ArrayList<Integer>();
		ArrayList<ScheduleDateTag> sdts = new ArrayList<ScheduleDateTag>();
		ArrayList<ScheduleDateTag> sdtos = new ArrayList<ScheduleDateTag>();;
		// A null result from getListByRemind makes both sdts and scheduleIDs null, which leads to
		// the empty-list branch.
		ArrayList<ScheduleDateTag> dateRemindList = dao.getListByRemind();
		if (dateRemindList == null) {
			sdts = null;
		} else {
			for (ScheduleDateTag sdt : dateRemindList) {

				Log.d("数据查询数据", sdt.getRemindID() + "-" + sdt.getYear() + "-"
						+ sdt.getMonth() + sdt.getDay() + sdt.getScheduleID());
				// Each reminder is expanded for the requested year and month, and all resulting
				// tags are gathered into sdts.
				sdtos = cbt.setScheduleDateTag(sdt.getRemindID(), sdt.getYear()
						+ "", sdt.getMonth() + "", sdt.getDay() + "",
						sdt.getScheduleID(), Integer.parseInt(scheduleYear),
						Integer.parseInt(scheduleMonth));
				for (ScheduleDateTag sdto : sdtos) {

					sdts.add(sdto);
					Log.d("day天数", sdto.getDay() + "");
				}
			}

		}
		if (sdts != null) {

			for (ScheduleDateTag ss : sdts) {
				// Only the day is compared here; the year and month are the ones passed to cbt. An
				// ID matched by several tags is added once per tag.
				if (ss.getDay() == Integer.parseInt(scheduleDay)) {
					scheduleIDs.add(ss.getScheduleID());
					Log.d("IDshi", ss.getScheduleID() + "");
				}
			}
		} else {
			scheduleIDs = null;
		}
		// Passed to ScheduleView and ScheduleEditView as the base date for a new or edited entry.
		this.scheduleDate = new ArrayList<String>();
		this.scheduleDate.add(scheduleYear);
		this.scheduleDate.add(scheduleMonth);
		this.scheduleDate.add(scheduleDay);
		this.scheduleDate.add("");
		final List<Map<String, Object>> scdlist = new ArrayList<Map<String, Object>>();
		List<ScheduleVO> list = new ArrayList<ScheduleVO>();
		if (scheduleIDs != null && scheduleIDs.size() > 0) {
			for (Integer id : scheduleIDs) {
				this.scheduleVO = dao.getScheduleByID(CalendarDayActivity.this,
						id);
				list.add(scheduleVO);
			}
			List<ScheduleVO> listSrot = MyComparator.getList(list);
			Date date = new Date();
			int min = date.getMinutes();
			int hour = date.getHours();
			int sec = date.getSeconds();

			// Milliseconds since midnight now; each entry's time is compared against this.
			long times2 = (hour * 60 * 60 * 1000) + (min * 60 * 1000)
					+ (sec * 1000);

			if (listSrot != null) {
				for (ScheduleVO scheduleVO : listSrot) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("id", String.valueOf(scheduleVO.getScheduleID()));
					int flag = scheduleVO.getFlag();
					long times = 0;
					// Flag 0 means all-day: the row shows "全天" with the red clock and timeFlag
					// "2".
					if (flag == 0) {
						item.put("time", "全天");
						Log.d("红色", "红色");
						item.put(
								"clock",
								BitmapFactory.decodeResource(getResources(),
										R.drawable.pwp_timered));
						item.put("timeFlag", "2");

					} else {

						item.put("time", scheduleVO.getTime());

						Log.d("日程时间", scheduleVO.getTime());
						// A time such as "9时30分" becomes "9-30-", and split drops the trailing
						// empty piece. That leaves ["9","30"], which gives 9*3600000 + 30*60000 =
						// 34200000 ms.
						String time = scheduleVO.getTime();
						time = time.replace("时", "-");
						time = time.replace("分", "-");
						String[] times1 = time.split("-");

						int length = times1.length;

						if (length == 1) {
							times = Integer.parseInt(times1[0]) * 60 * 60 * 1000;
						}

						if (length == 2) {
							times = (Integer.parseInt(times1[0]) * 60 * 60 * 1000)
									+ (Integer.parseInt(times1[1]) * 60 * 1000);
						}

						// Later than now gets the green clock with timeFlag "0". Equal or earlier,
						// or a time with neither one nor two parts (times stays 0), gets the
						// orange clock with timeFlag "1".
						if (times > times2) {

							item.put(
									"clock",
									BitmapFactory.decodeResource(getResources(),
											R.drawable.pwp_timegreen));
							item.put("timeFlag", "0");
						} else {
							item.put(
									"clock",
									BitmapFactory.decodeResource(getResources(),
											R.drawable.pwp_timeorange));
							item.put("timeFlag", "1");
						}

					}
					Log.d("flag的标签",
							(Integer.parseInt(String.valueOf(flag))) + "");
					// 标示提醒
					item.put("flag", "" + (Integer.parseInt(String.valueOf(flag))));

					item.put("title", scheduleVO.getTitle());
					scdlist.add(item);

				}
			}
			ListViewAdapter adapter = new ListViewAdapter(
					CalendarDayActivity.this, scdlist);

			lv.setAdapter(adapter);

			// scdlist is final so this listener can index it by the clicked position. The schedule
			// is reloaded by its ID and opened in ScheduleEditView under request 102.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long rowId) {
					HashMap<String, Object> item = (HashMap<String, Object>) scdlist
							.get(position);
					Log.d("item", position + "");
					int id = Integer.parseInt(item.get("id").toString());
					Log.d("点中的ID是", id + "");
					scheduleVO = dao.getScheduleByID(CalendarDayActivity.this,
							id);
					Intent intent = new Intent();
					if (scheduleDate != null)
						intent.putStringArrayListExtra("scheduleDate",
								scheduleDate);
					intent.setClass(CalendarDayActivity.this,
							ScheduleEditView.class);
					intent.putExtra("scheduleVO", scheduleVO);
					startActivityForResult(intent, 102);
				}
			});
		} else {
			// An adapter over an empty list clears the entries of any previously shown day.
			laybackday.setBackgroundColor(Color.WHITE);
			scdlist.clear();
			ListViewAdapter adapter = new ListViewAdapter(
					CalendarDayActivity.this, scdlist);
			lv.setAdapter(adapter);
			return;
		}

	}

	/**
	 * The header buttons use the anonymous listeners above, so this Activity-level handler does
	 * nothing.
	 */
	@Override
	public void onClick(View arg0) {

	}

}
