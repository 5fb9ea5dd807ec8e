/*
 * Shows a department's attendance exceptions for one day of the current month, only for users
 * flagged as leaders. setUpView builds the list with a clickable header and a table of date labels
 * from the first of the month up to today. onResume and selectTime send the request, and
 * GetDepartPunchRecordHandler copies the three response lists into fields and passes them to
 * initData, which turns each list into a section header followed by item rows for the adapter.
 * queryDate carries the chosen date from a pick to later resumes, and an empty string stands for
 * today.
 */
package com.solvinia.oa.checkin.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.boji.park.common.ProtobufUtils;
import com.solvinia.common.adapter.AdapterType;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.wediget.CommonTimeOneWheelDialog;
import com.solvinia.common.wediget.CommonTimeOneWheelDialog.OnTimeSelectListener;
import com.solvinia.oa.checkin.bean.DepartPunchRecordInfo;
import com.solvinia.oa.checkin.http.HttpCheckInRequest;
import com.solvinia.oa.checkin.widget.DepartPunchRecordAdapter;
import com.solvinia.oa.common.http.HttpResponseHandler;

import solvinia.protobuf.oa.kq.PhpKq.PBFetchTeamKqRecordsResp;
import solvinia.protobuf.oa.kq.PhpKq.PBFetchTeamKqRecordsResp.Record;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class FragDepartPunchRecord extends BaseFragment implements
		OnTimeSelectListener {
	private TextView tvDate;
	private int year, day;
	private String queryDate = "";
	private TextView tvNoData;
	/**
	 * Defaults to false, so setLeader(true) must be called before onResume or no request is ever
	 * sent.
	 */
	private boolean isLeader;// 是否有查看部门考勤记录的权限

	public void setLeader(boolean isLeader) {
		this.isLeader = isLeader;
	}

	/**
	 * Display rows for the adapter, rebuilt by initData; each list is either empty or one SECTION
	 * header followed by one ITEM per record.
	 */
	private List<DepartPunchRecordInfo> absentRecords = new ArrayList<DepartPunchRecordInfo>();
	private List<DepartPunchRecordInfo> abnormalRecords = new ArrayList<DepartPunchRecordInfo>();
	private List<DepartPunchRecordInfo> outplaceRecords = new ArrayList<DepartPunchRecordInfo>();
	private ListView listView;
	private DepartPunchRecordAdapter adapter;
	/**
	 * Labels offered by the date wheel, one per day of the current month up to today, filled in
	 * setUpView.
	 */
	private String[] content;

	@Override
	protected int getInflateLayout() {
		return R.layout.common_listview;
	}

	@Override
	protected void setUpView(View view) {
		listView = (ListView) view.findViewById(R.id.brief_listview);
		initHeadView();
		adapter = new DepartPunchRecordAdapter(getActivity());
		listView.setAdapter(adapter);
		// year and day are captured once here and reused by selectTime and showDateSetDialog, so
		// they keep the values from when the view was built.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		month = month + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);

		// The array has exactly day slots: indexes 0 to day-2 get month, day and weekday labels,
		// and the last slot is today. On the 3rd of a month this gives two dated entries and then
		// 今天; on the 1st the loop runs zero times and only 今天 remains.
		content = new String[day];
		for (int i = 0; i < day - 1; i++) {
			String weekDay = "";
			weekDay = DateFormatUtil.getWeekday(year, month, i + 1);
			String subContent = month + "月" + (i + 1) + "日 " + weekDay;
			content[i] = subContent;
		}
		content[day - 1] = "今天";
	}

	private void initHeadView() {
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.oa_depart_punch_record_list_header, null);

		tvDate = (TextView) headView.findViewById(R.id.tv_date);
		tvNoData = (TextView) headView.findViewById(R.id.no_data_indicator);
		tvDate.setText(getTodayWeekDay());
		listView.addHeaderView(headView);
		headView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateSetDialog();
			}
		});
	}

	private String getTodayWeekDay() {
		String weekDay = "";
		final Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		month = month + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		weekDay = DateFormatUtil.getWeekday(year, month, day);
		String todayWeekDay = month + "月" + day + "日 " + weekDay;

		return todayWeekDay;
	}

	private void showDateSetDialog() {
		final CommonTimeOneWheelDialog dateDialog = new CommonTimeOneWheelDialog(
				getActivity(), "请选择查询日期", content, 3, day - 1, this);
		dateDialog.showdialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isLeader) {
			LogUtil.d("ZLOVE", "没有查看部门考勤记录的权限");
			return;
		}
		// Fetch only while all three display lists are empty, so coming back to a loaded fragment
		// does not request again. This request sends the last selected date, or an empty string for today.
		if (ListUtils.isEmpty(absentRecords)
				&& ListUtils.isEmpty(abnormalRecords)
				&& ListUtils.isEmpty(outplaceRecords)) {
			HttpCheckInRequest.requestDepartPunchRecord(
					GOA.curCorp.getCorp().getId(), GOA.curWid, queryDate,
					new GetDepartPunchRecordHandler());
		}
	}

	/**
	 * Raw records from the latest response; the handler clears and refills them before passing
	 * them to initData.
	 */
	List<Record> absentList = new ArrayList<Record>();
	List<Record> abnormalList = new ArrayList<Record>();
	List<Record> outplaceList = new ArrayList<Record>();

	private void initData(List<Record> absent, List<Record> abnormal,
			List<Record> outplace) {
		// Clearing first makes each call replace the previous result. An empty source list yields
		// no section header at all, so when all three are empty the adapter receives three empty
		// lists.
		absentRecords.clear();
		abnormalRecords.clear();
		outplaceRecords.clear();
		if (!ListUtils.isEmpty(absent)) {
			DepartPunchRecordInfo section = new DepartPunchRecordInfo();
			section.setSectionText("未打卡");
			section.setSectionType(AdapterType.SECTION);
			absentRecords.add(section);
			for (Record record : absent) {
				DepartPunchRecordInfo info = new DepartPunchRecordInfo();
				info.setSectionType(AdapterType.ITEM);
				info.setRecord(record);
				absentRecords.add(info);
			}
		}

		if (!ListUtils.isEmpty(abnormal)) {
			DepartPunchRecordInfo section = new DepartPunchRecordInfo();
			section.setSectionText("迟到早退");
			section.setSectionType(AdapterType.SECTION);
			abnormalRecords.add(section);
			for (Record record : abnormal) {
				DepartPunchRecordInfo info = new DepartPunchRecordInfo();
				info.setSectionType(AdapterType.ITEM);
				info.setRecord(record);
				abnormalRecords.add(info);
			}
		}
		if (!ListUtils.isEmpty(outplace)) {
			DepartPunchRecordInfo section = new DepartPunchRecordInfo();
			section.setSectionText("外出打卡");
			section.setSectionType(AdapterType.SECTION);
			outplaceRecords.add(section);
			for (Record record : outplace) {
				DepartPunchRecordInfo info = new DepartPunchRecordInfo();
				info.setSectionType(AdapterType.ITEM);
				info.setRecord(record);
				outplaceRecords.add(info);
			}
		}
		adapter.updateAbsentData(absentRecords);
		adapter.updateAbnormalData(abnormalRecords);
		adapter.updateOutplaceData(outplaceRecords);
		adapter.reSetBoundary();
		adapter.notifyDataSetChanged();
	}

	class GetDepartPunchRecordHandler extends HttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// A null body, or a response that fails to parse, leaves the lists and the no-data
			// text untouched.
			if (content != null) {
				PBFetchTeamKqRecordsResp resp = ProtobufUtils
						.parseResponseToPBPHPFrameSub(content,
								PBFetchTeamKqRecordsResp.class);
				if (resp != null) {
					absentList.clear();
					abnormalList.clear();
					outplaceList.clear();
					absentList.addAll(resp.getAbsentListList());
					abnormalList.addAll(resp.getAbnormalListList());
					outplaceList.addAll(resp.getOutplaceListList());

					// The indicator shows only when all three categories come back empty; any
					// non-empty category hides it.
					if (ListUtils.isEmpty(absentList)
							&& ListUtils.isEmpty(abnormalList)
							&& ListUtils.isEmpty(outplaceList)) {
						tvNoData.setVisibility(View.VISIBLE);
						tvNoData.setText("暂无异常打卡记录");

					} else {
						tvNoData.setVisibility(View.GONE);
						tvNoData.setText("暂无异常打卡记录");
					}
					initData(absentList, abnormalList, outplaceList);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
			// On failure the lists are emptied and rebuilt, so rows from an earlier date do not
			// stay on screen next to the error text.
			absentList.clear();
			abnormalList.clear();
			outplaceList.clear();
			tvNoData.setVisibility(View.VISIBLE);
			tvNoData.setText("获取考勤记录失败");
			initData(absentList, abnormalList, outplaceList);
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}
	}

	@Override
	public void selectTime(String time) {
		// An empty selection is ignored and sends no request. Unlike onResume, a valid selection
		// always sends a request, even when records are already shown.
		if (!TextUtils.isEmpty(time)) {
			if (time.equals("今天")) {
				tvDate.setText(getTodayWeekDay());
				// Today is swapped for its dated label, so both branches feed the same parsing
				// below.
				time = getTodayWeekDay();
			} else {
				tvDate.setText(time);
			}
			// Turns a label such as 3月2日 followed by a space and the weekday into a query date.
			// The part before the first space gives 3月2日, which is prefixed with the stored year
			// and a dash. 月 becomes a dash and 日 is dropped, leaving year, "3" and "2". One-digit
			// month and day values are zero-padded, producing year-03-02.
			String date = year + "-";
			// 拼成 yyyy-MM-dd 格式的查询日期
			String[] t_arr = time.split(" ");
			if (t_arr.length > 0) {
				date += t_arr[0];
			}
			date.replace('月', '-');
			date.replace('日', ' ');
			String tmp2[] = date.replace("月", "-").replace("日", "").split("-");
			if (tmp2 != null && tmp2.length == 3) {
				if (tmp2[1].length() == 1) {
					tmp2[1] = "0" + tmp2[1];
				}
				if (tmp2[2].length() == 1) {
					tmp2[2] = "0" + tmp2[2];
				}
			}
			String realtime = tmp2[0] + "-" + tmp2[1] + "-" + tmp2[2];
			// Stored so that a later onResume with empty lists asks for this date instead of
			// today.
			queryDate = realtime;
			HttpCheckInRequest.requestDepartPunchRecord(
					GOA.curCorp.getCorp().getId(), GOA.curWid, realtime,
					new GetDepartPunchRecordHandler());
		}
	}

	@Override
	public void cancel() {

	}

}
