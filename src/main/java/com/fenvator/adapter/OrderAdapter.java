/*
 * Binds PhpZs.Order records to rows showing contact name, masked mobile, push time, customer name,
 * area, rent and an action label, reusing views through a ViewHolder tag. Tapping the action label
 * forwards the order's push id, unmasked mobile and status to the CustomerCheckListener given to
 * setListener. The action label is hidden whenever SolviniaMerchantsCookie reports a valid-auth
 * value of 0.
 */
package com.fenvator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.fenvator.base.app.SolviniaMerchantsCookie;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class OrderAdapter extends SingleDataListAdapter<PhpZs.Order> {

    /**
     * Stays null until setListener is called, and taps are ignored while it is null.
     */
    private CustomerCheckListener listener;

    public OrderAdapter(List<PhpZs.Order> data, Context context) {
        super(data, context);
    }

    public void setListener(CustomerCheckListener listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fenvator_list_item_order, null);
            holder.tvCustomerName = (TextView) convertView.findViewById(R.id.id_name);
            holder.tvCustomerPhone = (TextView) convertView.findViewById(R.id.id_phone);
            holder.tvTime = (TextView) convertView.findViewById(R.id.id_time);
            holder.tvCustomerCorp = (TextView) convertView.findViewById(R.id.customer_corp);
            holder.tvCustomerIntentionArea = (TextView) convertView.findViewById(R.id.customer_intention_area);
            holder.tvCustomerIntentionPay = (TextView) convertView.findViewById(R.id.customer_intention_pay);
            holder.tvCustomerJudge = (TextView) convertView.findViewById(R.id.customer_judge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhpZs.Order item = getItem(position);

        if (item != null) {
            holder.tvCustomerName.setText(item.getContactName());
            String phone = item.getContactMobi();
            // A null or empty number clears the label, so a recycled row does not keep the
            // previous mobile.
            if (!TextUtils.isEmpty(phone)) {
                // Mask the 4th to 7th digits
                if (phone.length() >= 7) {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }
                holder.tvCustomerPhone.setText("(" + phone + ")");
            } else {
                holder.tvCustomerPhone.setText("");
            }
            holder.tvTime.setText(item.getPushTime());
            holder.tvCustomerCorp.setText(item.getCustomerName());
            holder.tvCustomerIntentionArea.setText(String.valueOf(item.getAcreage()));
            holder.tvCustomerIntentionPay.setText(item.getRentPrice() + item.getRentPriceUnit());
            // Status 1 shows the accept label; every other status shows the continue label.
            if (item.getOrderStatus() == 1) {
                holder.tvCustomerJudge.setText("接单");
            } else {
                holder.tvCustomerJudge.setText("继续操作");
            }
        }
        // A new listener is set on every bind so that the captured item matches this row's current
        // position. It passes the raw mobile, not the masked text.
        holder.tvCustomerJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.check(item.getPushId(), item.getContactMobi(), item.getOrderStatus());
                }
            }
        });
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier bind.
        if (SolviniaMerchantsCookie.getInstance().getValidAuth() == 0) {
            holder.tvCustomerJudge.setVisibility(View.GONE);
        } else {
            holder.tvCustomerJudge.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCustomerName, tvTime, tvCustomerCorp, tvCustomerPhone, tvCustomerIntentionArea, tvCustomerIntentionPay, tvCustomerJudge;
    }

    /**
     * Called with the order's push id, mobile and status when its action label is tapped.
     */
    public interface CustomerCheckListener {
        void check(long pushId, String contactMobile, long orderStatus);
    }
}
