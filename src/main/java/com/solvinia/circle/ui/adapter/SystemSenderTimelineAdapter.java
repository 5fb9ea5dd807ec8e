/*
 * Renders a timeline of waves from one system sender. Each row pairs a date header with content
 * built by a WaveItem from PersonlTimelineWaveItemFactory. A row shows its header only when its
 * wave starts a new local calendar day compared with the row above. The header reads as today,
 * yesterday, or a day/month block, with the year added only for other years. getItemViewType and
 * getViewTypeCount split rows by wave type, so a recycled row's content view is handed back to a
 * WaveItem of a matching kind. Tapping a row opens the wave detail screen, except for type-2
 * waves.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.circle.ui.adapter.waveitem.PersonlTimelineWaveItemFactory;
import com.solvinia.circle.ui.adapter.waveitem.WaveItem;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemSenderTimelineAdapter extends SingleDataSetListAdapter<WaveInfo> {
    /**
     * getViewTypeCount returns this value. ListView requires every value from getItemViewType
     * (here 0 to 3) to be below it.
     */
    public static int TYPE_COUNT = 4;
    public static int ITEM_VIEW_TYPE_NONE = 0;
    public static int ITEM_VIEW_TYPE_IMAGE = 1;
    public static int ITEM_VIEW_TYPE_LINK = 2;
    public static int ITEM_VIEW_TYPE_REDENVELOPE = 3;
    
    public SystemSenderTimelineAdapter(List<WaveInfo> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final WaveInfo waveInfo = getItem(position);
        // A new WaveItem is built on every bind. On a recycled row it gets the old content view to
        // refill, which relies on ListView only recycling rows of the same view type.
        final WaveItem waveItem = PersonlTimelineWaveItemFactory.createWaveItem(waveInfo, getContext());
        
        ViewsHodler viewsHolder = null;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_system_sender_timeline, null);
            viewsHolder = new ViewsHodler();
            viewsHolder.timeContainer = view.findViewById(R.id.time_container);
            viewsHolder.timeTextView = (TextView) view.findViewById(R.id.time);
            viewsHolder.dayTextView = (TextView) view.findViewById(R.id.day);
            viewsHolder.monthTextView = (TextView) view.findViewById(R.id.month);
            viewsHolder.yearTextView = (TextView) view.findViewById(R.id.year);
            viewsHolder.contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
            viewsHolder.dateContainer = view.findViewById(R.id.date_container);
            viewsHolder.contentView = waveItem.getView(null);
            // The holder is stored under a keyed tag, which leaves the view's plain tag unused by
            // this adapter.
            view.setTag(R.id.id_views_holder, viewsHolder);
        } else {
            viewsHolder = (ViewsHodler) view.getTag(R.id.id_views_holder);
            viewsHolder.contentView = waveItem.getView(viewsHolder.contentView);
        }
        
        // The null checks must come first, because isNeedCreateNewTimeTag and initTimeView
        // dereference getDBWave().getPBWave() without checking. INVISIBLE rather than GONE keeps
        // the header's space, so content lines up across rows.
        if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null
                && isNeedCreateNewTimeTag(position, waveInfo)) {
            viewsHolder.timeContainer.setVisibility(View.VISIBLE);
            initTimeView(viewsHolder, waveInfo);
        } else {
            viewsHolder.timeContainer.setVisibility(View.INVISIBLE);
        }
        
        // Removal comes first because on a recycled row contentView may be the same instance,
        // still attached here. Adding a view that already has a parent throws
        // IllegalStateException.
        viewsHolder.contentContainer.removeAllViews();
        viewsHolder.contentContainer.addView(viewsHolder.contentView);
        view.setClickable(false);
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // wave type 2 (red envelope) has no detail page
                if (waveInfo != null && waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null && waveInfo.getWaveType() != 2) {
                    Intent intent = new Intent(getContext(), ActSolviniaWaveDetail.class);
                    // The detail screen receives the wave id, and the system sender's id as the
                    // author.
                    intent.putExtra("wave_id", waveInfo.getDBWave().getPBWave().getId());
                    intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
                    getContext().startActivity(intent);
                }
            }
        });
        
        return view;
    }
    
    /**
     * Returns true when this wave's local year, month and day differ from those of the previous
     * row. Row 0, or a previous row without a wave, is compared with timestamp 0 (the 1970 epoch),
     * so it gets a header for any later date. A wave at 00:10 after one at 23:50 the night before
     * gets a header, even though they are twenty minutes apart.
     */
    public boolean isNeedCreateNewTimeTag(int position, WaveInfo waveInfo) {
        long createTimeStamp = waveInfo.getDBWave().getPBWave().getCreatedAt();
        long lastItemTimeStamp = 0;
        if (position > 0) {
            WaveInfo lastWaveInfo = getItem(position - 1);
            if (lastWaveInfo != null && lastWaveInfo.getDBWave() != null && lastWaveInfo.getDBWave().getPBWave() != null) {
                lastItemTimeStamp = lastWaveInfo.getDBWave().getPBWave().getCreatedAt();
            }
        }
        
        Date createDate = new Date(createTimeStamp);
        Date lastItemDate = new Date(lastItemTimeStamp);
        if (createDate.getYear() != lastItemDate.getYear() 
                || createDate.getMonth() != lastItemDate.getMonth()
                || createDate.getDate() != lastItemDate.getDate()) {
            return true;
        } 
            
        return false; 
    }
    
    /**
     * Shows either one label in timeTextView or the day/month/year block in dateContainer. It
     * hides the other so a recycled row never shows both.
     */
    @SuppressWarnings("deprecation")
    public void initTimeView(ViewsHodler viewsHodler, WaveInfo waveInfo) {
        long createTimeStamp = waveInfo.getDBWave().getPBWave().getCreatedAt();
        long curTimeStamp = System.currentTimeMillis();
        Date createDate = new Date(createTimeStamp);
        Date curDate = new Date(curTimeStamp);
        
        // Date.getYear counts from 1900 and getMonth from 0, so both are shifted to calendar
        // values here and below.
        int curYear = curDate.getYear() + 1900;
        int curMonth = curDate.getMonth() + 1;
        int curDay = curDate.getDate();
         
        int createYear = createDate.getYear() + 1900;
        int createMonth = createDate.getMonth() + 1;
        int createDay= createDate.getDate();
        
        boolean isSameYear = false;
        boolean isSpecailDay = false;
        String displayString = "";
        
        if (createYear == curYear) {
            isSameYear = true;
        }
        
        // Yesterday is computed with Calendar so month and year rollover work. Viewed on 1 March,
        // a wave from the last day of February counts as yesterday even though the month differs.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(curDate);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        boolean isYesterday = createYear == yesterday.get(Calendar.YEAR)
                && createMonth == yesterday.get(Calendar.MONTH) + 1
                && createDay == yesterday.get(Calendar.DAY_OF_MONTH);
        
        // Today is only tested within the same year and month, because matching day numbers alone
        // would also match other months. A wave from earlier in the current month that is not
        // yesterday falls through to the date block.
        if ((isSameYear && createMonth == curMonth) || isYesterday) {
            if (isYesterday) {
                isSpecailDay = true;
                displayString = "昨天";
            }
            
            if (curDay - createDay == 0) {
                isSpecailDay = true;
                displayString = "今天";
            }
        }
        
        if (isSpecailDay) {
            viewsHodler.dateContainer.setVisibility(View.GONE);
            viewsHodler.timeTextView.setVisibility(View.VISIBLE);
            viewsHodler.timeTextView.setText(displayString);
        } else {
            // Pads the day to two digits, so 5 becomes 05.
            String day = String.valueOf(createDay);
            if (createDay < 10) {
                day = "0" + day;
            }
            
            String month = "";
            // createMonth is always 1 to 12 after the shift, so one case always matches.
            switch (createMonth) {
            case 1:
                month = "一月";
                break;
            case 2:
                month = "二月";
                break;
            case 3:
                month = "三月";
                break;
            case 4:
                month = "四月";
                break;
            case 5:
                month = "五月";
                break;
            case 6:
                month = "六月";
                break;
            case 7:
                month = "七月";
                break;
            case 8:
                month = "八月";
                break;
            case 9:
                month = "九月";
                break;
            case 10:
                month = "十月";
                break;
            case 11:
                month = "十一月";
                break;
            case 12:
                month = "十二月";
                break;
            }
            
            viewsHodler.timeTextView.setVisibility(View.GONE);
            viewsHodler.dateContainer.setVisibility(View.VISIBLE);
            
            // Within the current year only day and month show. Older or future years also show the
            // year number followed by 年.
            if (isSameYear) {
                viewsHodler.yearTextView.setVisibility(View.GONE);
                viewsHodler.dayTextView.setText(day);
                viewsHodler.monthTextView.setText(month);
                
            } else {
                viewsHodler.yearTextView.setVisibility(View.VISIBLE);
                viewsHodler.yearTextView.setText(String.valueOf(createYear) + "年");
                viewsHodler.dayTextView.setText(day);
                viewsHodler.monthTextView.setText(String.valueOf(month));
            }
        }
    }
    
    @Override
    public int getViewTypeCount(){
        return TYPE_COUNT;
    }
    
    @Override
    public int getItemViewType(int position){
        if (getItem(position) == null) {
            return ITEM_VIEW_TYPE_NONE;
        }
                
        switch(getItem(position).getWaveType()) {
        
        case 0:
        {
            return ITEM_VIEW_TYPE_IMAGE;
        }
        case 1:
        {
            return ITEM_VIEW_TYPE_LINK;
        }
        case 2:
        {
            return ITEM_VIEW_TYPE_REDENVELOPE;
        }
        case 3:
        {
            return ITEM_VIEW_TYPE_LINK;
        }
        default:
        {
            return ITEM_VIEW_TYPE_NONE;
        }
        
        }
    }
    
    @SuppressWarnings("unused")
    private class ViewsHodler {
        public View timeContainer;
        LinearLayout contentContainer;
        TextView dayTextView;
        TextView monthTextView;
        TextView yearTextView;
        TextView timeTextView;
        View contentView;
        View dateContainer;
    }
}
