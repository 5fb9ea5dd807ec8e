/*
 * Lets the user pick a date and a time on two buttons and returns both, as text and as epoch
 * milliseconds, to the activity that started it. onCreate fills the buttons and the date fields
 * from an incoming "times" extra. Each button opens a managed dialog built in onCreateDialog,
 * whose callback writes the choice back into the button text. The confirm listener joins the two
 * texts, parses them with getTime2, rejects a past time via DateUtil and otherwise finishes with
 * RESULT_OK.
 */
package com.solvinia.oa.task.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PickDate extends ActSolviniaFragmentBase
{

	/**日期对话框选标识*/
	private static final int DATE_DIALOG2 = 2;
	/**时间对话框选标识*/
	private static final int TIME_DIALOG2 = 3;
	/**日期和时间的显示按钮*/
	private Button dateBtn2 = null;
	private Button timeBtn2 = null;
	private Button sureBtn = null;
	private Button backBtn = null;
	/**日期时间控件*/
	private Calendar c = null;
	String months = "";
	String days = "";
	private String timeTotal = "";
	private int dateYear = 0;
	private int dateMonth = 0;
	private int dateDay = 0;
	private int dateHour = 0;
	private int dateMinute = 0;
	private long times = 0;

	// 关闭按钮监听
	private View.OnClickListener onClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			finish();
		}
	};

	// 确定按钮监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			timeTotal = dateBtn2.getText().toString() + " "
					+ timeBtn2.getText().toString();

			// A button text shorter than five characters counts as not picked yet; a picked date
			// such as "2024年3月5日" or time such as "09:05" always reaches five.
			if (dateBtn2.getText().toString().length() < 5) {
				Toast.makeText(PickDate.this, "请选择日期", Toast.LENGTH_SHORT).show();
			} else if (timeBtn2.getText().toString().length() < 5) {
				Toast.makeText(PickDate.this, "请选择时间", Toast.LENGTH_SHORT).show();
			} else {
				times = getTime2(timeTotal);

				// The code treats a flag of 0 as a time before now and keeps the activity open;
				// any other value is accepted.
				int flag=DateUtil.getLastTimeFlag(String.valueOf(times));
				if(flag==0){
					Toast.makeText(PickDate.this,"不可以选择今天之前的日期时间" ,Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(PickDate.this,TaskNewActivity.class);
					intent.putExtra("timeTotal", timeTotal);
					intent.putExtra("times", times); 
					Log.d("789789789", timeTotal+"::"+times);
					// The caller reads "timeTotal" (the text) and "times" (milliseconds).
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_pwp_datetime2);
		/* 获取日期与时间的显示按钮对象*/
		this.dateBtn2 = (Button) findViewById(R.id.dateBtn2);
		this.timeBtn2 = (Button) findViewById(R.id.timeBtn2);

		sureBtn = (Button) findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(onClickListener); // 确定按钮监听
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(onClickListener2); // 关闭按钮监听

		// A nonzero extra is a time chosen earlier; 0 leaves every date field at 0, so both
		// dialogs open at the current date and time.
		times = this.getIntent().getLongExtra("times", 0);
		
		if(times != 0){
			String time = DateUtil.getTaskTime(times);
			// The code expects text shaped like "2024-03-05 09:05": split on the space, then on
			// "-" and ":", which gives dateMonth 3 and the button text "2024年03月05日".
			String[] aa = time.split(" ");
			if(aa != null && aa.length > 1){
				String str1 = aa[0];
				
				String[] fstr1 = str1.split("-");
				String DateString = fstr1[0]+"年"+fstr1[1]+"月"+fstr1[2]+"日";
				this.dateYear = Integer.valueOf(fstr1[0]);
				this.dateMonth = Integer.valueOf(fstr1[1]);
				this.dateDay = Integer.valueOf(fstr1[2]);
				this.dateBtn2.setText(DateString);
				
				String str2 = aa[1];
				String[] fstr2 = str2.split(":");
				this.dateHour = Integer.valueOf(fstr2[0]);
				this.dateMinute = Integer.valueOf(fstr2[1]);
				this.timeBtn2.setText(aa[1]); /* 设置按钮的默认值*/
			}
		}

		setListener();
	}

	private void setListener()
	{
		// 日期按钮
		this.dateBtn2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				/* 显示日期对话框*/
				showDialog(DATE_DIALOG2);
			}
		});
		// 时间按钮
		this.timeBtn2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				/* 显示时间对话框*/
				showDialog(TIME_DIALOG2);
			}
		});
	}
	
	
	/**
	 * Parses "yyyy年MM月dd日 HH:mm" text in the device's default time zone and returns epoch
	 * milliseconds; it is static and reads no activity state.
	 */
	public static long getTime2(String time)
	{
		Date d = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.CHINA);
		try
		{
			d = sdf.parse(time);
			System.out.println(sdf.format(d));
			System.out.println(d.getTime()); /* 解析后的毫秒*/
		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return d.getTime();
	}

	/**
	 * 重写创建对话框方法
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case DATE_DIALOG2:
				// Managed dialogs are created only on the first showDialog for an id, so this
				// seeding affects only the first opening; later openings reuse the dialog with its
				// last selection.
				c = Calendar.getInstance(Locale.CHINA);

                //显示已选日期
                if(dateYear != 0 && dateMonth != 0 && dateDay != 0){
                	c.set(Calendar.YEAR, dateYear);
                    // Calendar months are 0-based while dateMonth is 1-based, so March (3) is set
                    // as 2; onDateSet adds 1 back.
                    c.set(Calendar.MONTH, dateMonth -1);
                    c.set(Calendar.DAY_OF_MONTH, dateDay);
                }
				
				dialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener()
						{
							public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)
							{
								dateBtn2.setText(year + "年" + (month + 1) + "月"
										+ dayOfMonth + "日 ");

								dateYear = year;
								dateMonth = month + 1;
								dateDay = dayOfMonth;
							}

						}, c.get(Calendar.YEAR), /*传入年份*/
						c.get(Calendar.MONTH), /*传入月份*/
						c.get(Calendar.DAY_OF_MONTH) /*传入天数*/
						);
				break;
			case TIME_DIALOG2:
				c = Calendar.getInstance();

				//显示已选时间
				if(times != 0){
					c.set(Calendar.HOUR_OF_DAY, dateHour);
					c.set(Calendar.MINUTE, dateMinute);
                }
				
				dialog = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener()
						{

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute)
							{
								// Pads to two digits, so 9:05 becomes "09:05", matching the HH:mm
								// parse pattern and the length check on confirm.
								String hours = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
								String minutes = minute < 10 ? "0" + minute : String.valueOf(minute);

								timeBtn2.setText(hours
										+ ":" + minutes); /*设置按钮文本*/
							}

						}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
				break;
		}
		return dialog;
	}


	/**
	 * if Leap year return true else false
	 */
	public boolean isLeapYear(int year)
	{
		// Divisible by 400, or by 4 but not by 100: 2000 and 2024 give true, 1900 gives false.
		return (year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0);
	}

	int daysOfMonth = 0;

	/**
	 * return days of month
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month)
	{
		// month is 1-based; (true, 2) gives 29 and (false, 2) gives 28, while a month outside 1 to
		// 12 matches no case and returns the field's last value, 0 before any call.
		switch (month)
		{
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
				if (isLeapyear)
				{
					daysOfMonth = 29;
				} else
				{
					daysOfMonth = 28;
				}

		}

		return daysOfMonth;

	}

}
