/*
 * Binds each charge order to a list row showing drawee, pay time, a yuan-prefixed total and a
 * pay-type icon, and opens the order's detail screen when the row is tapped. Rows are recycled
 * through a ViewsHolder stored in the view's tag, so the four child lookups happen only once per
 * inflated row.
 */
package com.module.charge.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.StringFormatUtils;
import com.module.charge.ChargeOrderDetailActivity;
import com.pb.oparkcharge.OparkIBSChargeStub.ChargeOrder;

import java.util.List;

public class ChargeOrderListAdapter extends GalneTroBaseAdapter<ChargeOrder>{
	public ChargeOrderListAdapter(List<ChargeOrder> data, Context ctx) {
		super(data, ctx);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChargeOrder item = getItem(position);
		ViewsHolder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; attaching the holder to the
			// tag is what lets the else branch recover it on later binds.
			convertView = getInflater().inflate(R.layout.charge_view_order_list_item, null);
			holder = new ViewsHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewsHolder) convertView.getTag();
		}
		holder.corpTextView.setText(item.getDrawee());
		holder.dateView.setText(item.getPayTimeStr());
		holder.moneyView.setText("￥"+StringFormatUtils.getFormatedDoubleString(item.getTotalFee()));
		
		if("2".equals(item.getPayType())){//支付宝支付
			holder.typeImageView.setImageResource(R.drawable.ic_ali_pay);//支付宝
		}else if("4".equals(item.getPayType())){
			holder.typeImageView.setImageResource(R.drawable.ic_wx_pay);//微信
		}else{
			// The icon must be cleared for any other pay type, because a recycled row would
			// otherwise keep the icon of the order it showed before.
			holder.typeImageView.setImageDrawable(null);
		}
		// The listener is replaced on every bind, so a recycled row opens the order it now shows,
		// using the item captured above.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//启动交费记录明细
				ChargeOrderDetailActivity.startActivity(getContext(), item.getOrderId());
			}
		});
		return convertView;
	}

	private class ViewsHolder {
		private ImageView typeImageView;
		private TextView corpTextView;
		private TextView dateView;
		private TextView moneyView;

		public ViewsHolder(View view) {
			typeImageView = (ImageView) view.findViewById(R.id.type_image);
			corpTextView = (TextView) view.findViewById(R.id.corp);
			dateView = (TextView) view.findViewById(R.id.date);
			moneyView = (TextView) view.findViewById(R.id.money);
		}
	}
}
