package com.solvinia.oa.checkin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.checkin.bean.MyPunchRecordItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists punch-history rows. A recycled row keeps the holder it stored as its tag, so every field
 * set below must be set again for each item.
 */
public class PunchHistoryListAdapter extends SingleDataSetListAdapter<MyPunchRecordItem> {

	public PunchHistoryListAdapter(List<MyPunchRecordItem> data, Context context) {
		super(data, context);
	}

	private class ViewsHolder {	
	    TextView checkInfoTv;
	    TextView checkTypeTv;
	    TextView dateTv;
		TextView timeTv;
	    ImageView statusIcon;
	}


    @SuppressLint("SimpleDateFormat")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
    	ViewsHolder holder ;
    	// The item is fetched before the view is built, so a bad position fails before anything is
    	// inflated.
    	MyPunchRecordItem item = mData.get(position);
        if (convertView == null) {
            // The row is inflated with no parent, so it is not attached here; the list view
            // attaches the returned view.
            view = mInflater.inflate(R.layout.oa_view_listitem_checkinhistory, null);
            holder = new ViewsHolder() ;
            
        	holder.checkInfoTv = (TextView)view.findViewById(R.id.checkhistory_info_txt);
        	holder.checkTypeTv = (TextView)view.findViewById(R.id.checkhistory_checktype_tv);
        	holder.dateTv = (TextView)view.findViewById(R.id.date_tv);
			holder.timeTv = (TextView)view.findViewById(R.id.checkhistory_time_tv);
			holder.statusIcon = (ImageView)view.findViewById(R.id.checkhistory_info_icon);
            view.setTag(holder);
        }else{
        	 holder = (ViewsHolder)view.getTag() ; 
        }
        
        String checkType = item.getCheckType();
        if(!Util.isStringEmptyOrNull(checkType)){
        	holder.checkTypeTv.setText(checkType);
        }else{
        	holder.checkTypeTv.setText("");
        }
    	// A checkAt of 0 means there is no punch time. The row then shows only the date, taken
    	// from item.getDate().
    	if(item.getCheck().getCheckAt() != 0L){
    		// checkAt is in seconds and Date expects milliseconds, so 1,500,000 s becomes
    		// 1,500,000,000 ms.
    		long stamp = item.getCheck().getCheckAt()*1000L;
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日-HH:mm");
    		Date d = new Date(stamp);
    		String dateString = sdf.format(d);
    		String[] splittedDate = dateString.trim().split("-");
    		String date = "";
    		String time = "";
    		if(splittedDate.length == 2){
    			date = splittedDate[0] ;
    			time = splittedDate[1] ;
    		}
    		// The date text comes from DateFormatUtil, not from the split string. Only the time
    		// part of the split is shown.
    		holder.dateTv.setText(DateFormatUtil.getOutsidePunchRecordTime(item.getCheck().getCheckAt()*1000L));
    		holder.timeTv.setText(time);
    	}else{
    		// item.getDate() must be a dash-separated year-month-day string. getYear and
    		// handleDate index its parts directly.
    		if(item.getDate().equals(DateFormatUtil.getCurMonthAndDay())){
    			holder.dateTv.setText("今天");
    		}else{
    			// Integer.valueOf throws if the text before the first dash is not numeric. Dates
    			// in the current year drop the year.
    			if((Calendar.getInstance()).get(Calendar.YEAR)== Integer.valueOf(getYear(item.getDate()))){
    				holder.dateTv.setText(handleDate(item.getDate()));
    			}else{
    				holder.dateTv.setText(item.getDate());
    			}	
    		}
    		holder.timeTv.setText("");
    	}
    	
		int status = (int) item.getCheck().getStatus();
		String cause = "";
		if(!TextUtils.isEmpty(item.getCheck().getOpText())){
			cause = item.getCheck().getOpText();
		}
		// Status 1 is no punch, 2 is on time, 3 is late or early, and 4 is an outside punch.
		switch (status) {
		case 1://未打卡
			holder.statusIcon.setImageResource(R.drawable.ic_oa_check_abscent);
			holder.timeTv.setTextColor(Color.parseColor("#ff0000"));
			if(TextUtils.isEmpty(cause)){
				holder.checkInfoTv.setText("未打卡");
			}else{
				holder.checkInfoTv.setText("未打卡 - "+cause);
			}
			// This replaces any time set above. An unpunched row shows the label in red instead of
			// a time.
			holder.timeTv.setText("未打卡");
			break;
		case 2://准时打卡
			holder.statusIcon.setImageResource(R.drawable.ic_oa_check_normal);
			holder.timeTv.setTextColor(Color.parseColor("#2ba600"));
			if("上班".equals(checkType)){
				holder.checkInfoTv.setText("准时打卡,再接再厉!");
			}else{
				holder.checkInfoTv.setText("准时打卡,明天见!");
			}
			
			break;
		case 3://迟到早退
			holder.statusIcon.setImageResource(R.drawable.ic_oa_check_late);
			holder.timeTv.setTextColor(Color.parseColor("#ff6000"));
			// Only the check type 上班 counts as late. Any other type is reported as leaving early.
			if("上班".equals(checkType)){
				if(TextUtils.isEmpty(cause)){
					holder.checkInfoTv.setText("迟到");
				}else{
					holder.checkInfoTv.setText("迟到 - "+cause);
				}
			}else{
				if(TextUtils.isEmpty(cause)){
					holder.checkInfoTv.setText("早退");
				}else{
					holder.checkInfoTv.setText("早退 - "+cause);
				}
			}
			
			break;
		case 4://外出打卡
			holder.statusIcon.setImageResource(R.drawable.ic_oa_check_outside);
			holder.timeTv.setTextColor(Color.parseColor("#66ccff"));
			if(TextUtils.isEmpty(cause)){
				holder.checkInfoTv.setText("外出打卡");
			}else{
				holder.checkInfoTv.setText("外出打卡 - "+cause);
			}
			break;
		}
        return view;
    }

    
    /**
     * Turns year-03-08 into 03月08日. The input needs at least three dash-separated parts.
     */
    private String handleDate(String date){
    	String[] subDate = date.split("-");
    	return subDate[1] + "月" +subDate[2] + "日";
    }
    
    private String getYear(String date){
    	return date.split("-")[0];
    }
}
