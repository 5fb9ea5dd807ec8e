/*
 * Binds PhpZs.Customer records to rows showing contact name, stage, last-contact date, company,
 * intended area and rent. It inflates each row once and reuses its ViewHolder through the row tag.
 */
package com.fenvator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.util.DateUtil;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class CustomerAdapter extends SingleDataListAdapter<PhpZs.Customer> {

    public CustomerAdapter(List<PhpZs.Customer> data, Context context) {
        super(data, context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and have their views looked up; recycled rows bring their
        // holder back in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fenvator_list_item_customer, null);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.customer_name);
            holder.tvCustomerStage = (TextView) convertView.findViewById(R.id.customer_stage);
            holder.tvLastTime = (TextView) convertView.findViewById(R.id.customer_last_time);
            holder.tvCustomerCorp = (TextView) convertView.findViewById(R.id.customer_corp);
            holder.tvCustomerIntentionArea = (TextView) convertView.findViewById(R.id.customer_intention_area);
            holder.tvCustomerIntentionPay = (TextView) convertView.findViewById(R.id.customer_intention_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhpZs.Customer item = getItem(position);
        // When the item is null, the recycled row keeps the previous customer's text.
        if (item != null) {
            holder.tvCustomerName.setText(item.getContactName());
            holder.tvCustomerStage.setText(item.getStageDesc());
            // getUpdateTime is scaled from seconds to milliseconds before formatting as
            // yyyy-MM-dd, so 1,600,000,000 becomes 1,600,000,000,000. The long literal keeps the
            // product in long arithmetic.
            holder.tvLastTime.setText("上次联系:" + DateUtil.getFormateDate(item.getUpdateTime() * 1000L, "yyyy-MM-dd"));
            holder.tvCustomerCorp.setText(item.getCorpName());
            // String.valueOf turns the numeric area into text. If the area is an int, passing it
            // bare to setText would be read as a string resource id.
            holder.tvCustomerIntentionArea.setText(String.valueOf(item.getAcreage()));
            holder.tvCustomerIntentionPay.setText(item.getRentPrice() + item.getRentPriceUnit());
        }
        return convertView;
    }

    /**
     * A plain field holder, filled only in the inflate branch of getView.
     */
    class ViewHolder {
        TextView tvCustomerName, tvCustomerStage, tvLastTime, tvCustomerCorp, tvCustomerIntentionArea, tvCustomerIntentionPay;
    }
}
