/*
 * Splits each combined attendance record, which holds both check-out and check-in fields, into
 * separate rows for a history list. For every input item it adds a check-out row first and then a
 * check-in row, so each record yields up to two consecutive rows. When a side's status is anything
 * other than "1", the row gets all of that side's fields. When the status is "1", only the ids,
 * status and date are copied. A status-"1" check-out row is kept only if the record's date is
 * earlier than today, compared as yyyyMMdd numbers.
 */
package com.solvinia.oa.checkin.util;

import com.solvinia.oa.checkin.bean.CheckHistoryItem;
import com.solvinia.oa.checkin.bean.CheckHistoryListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckHistoryItemManager {

	/**
	 * 将历史考勤记录列表为上下班分离开的考勤记录列表
	 */
	public static List<CheckHistoryListItem> toUICheckHistoryList(List<CheckHistoryItem> mixedItemList) {
		List<CheckHistoryListItem> uiCheckHistoryList = new ArrayList<CheckHistoryListItem>();
		Calendar calendar = Calendar.getInstance();
		// Builds today's date as an 8-digit yyyyMMdd number. Calendar months start at 0, hence the
		// +1, and zero padding makes numeric order match calendar order.
		long currentDate = Long.valueOf(String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
		for (CheckHistoryItem mixedItem : mixedItemList) {
			// Assumes a dash-separated date such as yyyy-MM-dd, so removing the dashes gives the
			// same 8-digit form as currentDate. A null date, or one that is not numeric after
			// stripping, throws here.
			long checkDate = Long.valueOf(mixedItem.getRecord_date().replace("-", ""));
			// 下班取不为1，赋值
			CheckHistoryListItem checkOutItem = new CheckHistoryListItem();
			checkOutItem.setRecord_check_type("下班:");
			// Calling equals on the literal lets a null status count as "not 1", so such a record
			// still gets a full row.
			if (!String.valueOf(1).equals(mixedItem.getRecord_checkout_status())) {
				checkOutItem.setRecord_check_at(mixedItem.getRecord_checkout_at());
				checkOutItem.setRecord_check_attr(mixedItem.getRecord_checkout_attr());
				checkOutItem.setRecord_check_latitude(mixedItem.getRecord_checkout_latitude());
				checkOutItem.setRecord_check_longitude(mixedItem.getRecord_checkout_longitude());
				checkOutItem.setRecord_check_pname(mixedItem.getRecord_checkout_pname());
				checkOutItem.setRecord_check_pid(mixedItem.getRecord_checkout_pid());
				checkOutItem.setRecord_check_remark(mixedItem.getRecord_checkout_remark());
				checkOutItem.setRecord_check_status(mixedItem.getRecord_checkout_status());
				checkOutItem.setRecord_cid(mixedItem.getRecord_cid());
				checkOutItem.setRecord_date(mixedItem.getRecord_date());
				checkOutItem.setRecord_id(mixedItem.getRecord_id());
				checkOutItem.setRecord_create_time(mixedItem.getRecord_create_time());
				checkOutItem.setRecord_update_time(mixedItem.getRecord_update_time());
				checkOutItem.setRecord_wid(mixedItem.getRecord_wid());
				checkOutItem.setRecord_wname(mixedItem.getRecord_wname());
				uiCheckHistoryList.add(checkOutItem);
			} else if (String.valueOf(1).equals(mixedItem.getRecord_checkout_status())) {
				// 下班取为1分两种情况，最后一次签到与历史签到
				if (checkDate < currentDate) {
					// 只显示历史签到，最后一次签到不显示
					checkOutItem.setRecord_check_type("下班:");
					// Copies only the identifying fields, so the time, place and coordinates of
					// this row stay unset.
					checkOutItem.setRecord_cid(mixedItem.getRecord_cid());
					checkOutItem.setRecord_id(mixedItem.getRecord_id());
					checkOutItem.setRecord_check_status(mixedItem.getRecord_checkout_status());
					checkOutItem.setRecord_date(mixedItem.getRecord_date());

					uiCheckHistoryList.add(checkOutItem);
				}
			}
			// 上班取不为1，赋值
			CheckHistoryListItem checkInItem = new CheckHistoryListItem();
			// The check-in row is built after the check-out row has been added, which fixes the
			// per-record output order as check-out and then check-in.
			checkInItem.setRecord_check_type("上班:");
			if (!String.valueOf(1).equals(mixedItem.getRecord_checkin_status())) {
				checkInItem.setRecord_check_at(mixedItem.getRecord_checkin_at());
				checkInItem.setRecord_check_attr(mixedItem.getRecord_checkin_attr());
				checkInItem.setRecord_check_latitude(mixedItem.getRecord_checkin_latitude());
				checkInItem.setRecord_check_longitude(mixedItem.getRecord_checkin_longitude());
				checkInItem.setRecord_check_pname(mixedItem.getRecord_checkin_pname());
				checkInItem.setRecord_check_pid(mixedItem.getRecord_checkin_pid());
				checkInItem.setRecord_check_remark(mixedItem.getRecord_checkin_remark());
				checkInItem.setRecord_check_status(mixedItem.getRecord_checkin_status());
				checkInItem.setRecord_cid(mixedItem.getRecord_cid());
				checkInItem.setRecord_date(mixedItem.getRecord_date());
				checkInItem.setRecord_id(mixedItem.getRecord_id());
				checkInItem.setRecord_create_time(mixedItem.getRecord_create_time());
				checkInItem.setRecord_update_time(mixedItem.getRecord_update_time());
				checkInItem.setRecord_wid(mixedItem.getRecord_wid());
				checkInItem.setRecord_wname(mixedItem.getRecord_wname());
				uiCheckHistoryList.add(checkInItem);
			} else if (String.valueOf(1).equals(mixedItem.getRecord_checkin_status())){
				// 上班取为1
				checkInItem.setRecord_check_type("上班:");
				// Unlike the check-out branch, a status-"1" check-in row is added whatever the
				// record's date is.
				checkInItem.setRecord_cid(mixedItem.getRecord_cid());
				checkInItem.setRecord_id(mixedItem.getRecord_id());
				checkInItem.setRecord_check_status(mixedItem.getRecord_checkin_status());
				checkInItem.setRecord_date(mixedItem.getRecord_date());

				uiCheckHistoryList.add(checkInItem);
			}
		}
		// An empty input gives an empty list, while a null input throws at the for-each loop.
		return uiCheckHistoryList;
	}

}
