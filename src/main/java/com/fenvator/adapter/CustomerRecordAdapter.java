/*
 * Binds PhpZs.Log records to timeline rows showing time, content, stage and rent per square metre.
 * The first position gets a different progress icon from every later one. Views are looked up once
 * per inflated row and reused through the ViewHolder tag.
 */
package com.fenvator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.util.DateUtil;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class CustomerRecordAdapter extends SingleDataListAdapter<PhpZs.Log> {

    public CustomerRecordAdapter(List<PhpZs.Log> data, Context context) {
        super(data, context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fenvator_list_item_customer_record, null);
            holder.progressIcon = (ImageView) convertView.findViewById(R.id.progress_icon);
            holder.tvTime = (TextView) convertView.findViewById(R.id.id_time);
            holder.tvRecordContent = (TextView) convertView.findViewById(R.id.content);
            holder.tvStage = (TextView) convertView.findViewById(R.id.stage);
            holder.tvIntentPay = (TextView) convertView.findViewById(R.id.intent_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon depends only on position, not on the record, so whichever log sits at index 0
        // gets the done icon. Both branches set a background because recycled rows keep their old
        // one.
        if (position == 0) {
            holder.progressIcon.setBackgroundResource(R.drawable.fenvator_ic_procedure_done);
        } else {
            holder.progressIcon.setBackgroundResource(R.drawable.fenvator_ic_before_progress);
        }
        PhpZs.Log item = getItem(position);
        if (item != null) {
            // createTime is scaled from seconds to milliseconds before formatting as yyyy-MM-dd
            // HH:mm.
            holder.tvTime.setText(DateUtil.getFormateDate(item.getCreateTime() * 1000L, "yyyy-MM-dd HH:mm"));
            holder.tvRecordContent.setText(item.getContent());
            holder.tvStage.setText(item.getStage());
            // The unit suffix is fixed here rather than read from the record.
            holder.tvIntentPay.setText(item.getRentPrice() + "元/㎡");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView progressIcon;
        TextView tvTime;
        TextView tvStage;
        TextView tvIntentPay;
        TextView tvRecordContent;
    }
}
