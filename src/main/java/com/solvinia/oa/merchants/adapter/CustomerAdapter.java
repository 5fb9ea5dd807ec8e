/*
 * Binds a list of customer protobuf records to the rows of a list view. Recycled rows are reused
 * through a holder kept in each view's tag. Each bind writes the contact name, stage, last-contact
 * date, company, area, and rent price with its unit into the row's six text views.
 */
package com.solvinia.oa.merchants.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.util.DateUtil;
import com.solvinia.common.adapter.SingleDataSetListAdapter;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class CustomerAdapter extends SingleDataSetListAdapter<PhpZs.Customer> {

    public CustomerAdapter(List<PhpZs.Customer> datas, Context context) {
        super(datas, context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Android passes a recycled row in as convertView. Only a fresh inflation looks up the
        // child views, so the getTag cast below relies on every passed-back view having been built
        // here.
        if(convertView==null){
            holder = new ViewHolder();
            // Inflating with a null parent drops the root's layout params, which the lint
            // suppression above acknowledges.
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.list_item_customer, null);
            holder.tvCustomerName = (TextView) convertView
                    .findViewById(R.id.customer_name);
            holder.tvCustomerStage = (TextView) convertView
                    .findViewById(R.id.customer_stage);
            holder.tvLastTime=(TextView)convertView.findViewById(R.id.customer_last_time);
            holder.tvCustomerCorp=(TextView)convertView.findViewById(R.id.customer_corp);
            holder.tvCustomerIntentionArea=(TextView)convertView.findViewById(R.id.customer_intention_area);
            holder.tvCustomerIntentionPay=(TextView)convertView.findViewById(R.id.customer_intention_pay);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        PhpZs.Customer item = getItem(position);
        // A null item leaves the row showing whatever a recycled view last held.
        if (item != null) {
            holder.tvCustomerName.setText(item.getContactName());
            holder.tvCustomerStage.setText(item.getStageDesc());
            // The update time is multiplied by 1000L in long arithmetic before formatting, so a
            // value like 1,700,000,000 becomes 1,700,000,000,000 instead of overflowing int.
            holder.tvLastTime.setText("上次联系:"+DateUtil.getFormateDate(item.getUpdateTime()*1000L, "yyyy-MM-dd"));
            holder.tvCustomerCorp.setText(item.getCorpName());
            holder.tvCustomerIntentionArea.setText(String.valueOf(item.getAcreage()));
            // The price and its unit are joined with no separator, so 30 and "元/㎡" show as
            // "30元/㎡".
            holder.tvCustomerIntentionPay.setText(item.getRentPrice()+item.getRentPriceUnit());
        }
        return convertView;
    }
    class ViewHolder{
        TextView tvCustomerName;
        TextView tvCustomerStage;
        TextView tvLastTime;
        TextView tvCustomerCorp;
        TextView tvCustomerIntentionArea;
        TextView tvCustomerIntentionPay;
        
    }

}
