/*
 * Orders schedule entries with ScheduleVO's own comparison, then regroups them so entries with
 * flag 0 come before entries with flag 1, each group keeping its sorted order.
 */
package com.solvinia.oa.pwp.dao;

import com.solvinia.oa.pwp.vo.ScheduleVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 将所获得的数据根据flag进行排序的工具类
 */
public class MyComparator {

	//对list进行排序
	public static List<ScheduleVO> getSortList(List<ScheduleVO> list){
		// A ScheduleVO instance serves as the Comparator; the caller's list is sorted in place and
		// returned.
		ScheduleVO sv = new ScheduleVO();	
		Collections.sort(list,sv);
		return list;
	}
	
	public static List<ScheduleVO> getList(List<ScheduleVO> lists){
				
		if(lists == null){
			return null;
		}
		
		final List<ScheduleVO> list =  getSortList(lists);
		
		List<ScheduleVO> list1 = new ArrayList<ScheduleVO>();//flag为0
		
		List<ScheduleVO> list2 = new ArrayList<ScheduleVO>();//flag为1
		
		List<ScheduleVO> list3 = new ArrayList<ScheduleVO>();//所有,flag为1的放在后面
		
		// Entries whose flag is neither 0 nor 1 are left out of the result.
		for(int i = 0;i<list.size();i++){
			ScheduleVO sv = list.get(i);
			int flag = sv.getFlag();
			if(flag == 0){
				list1.add(list.get(i));
			}
			if(flag == 1){
				list2.add(list.get(i));
			}
		}
		for(ScheduleVO t : list1){
			list3.add(t);
		}
		for(ScheduleVO t : list2){
			list3.add(t);
		}
		return list3;
	}
	
	
}
