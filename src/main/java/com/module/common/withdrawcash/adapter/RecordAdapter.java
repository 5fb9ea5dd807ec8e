package com.module.common.withdrawcash.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.DateFormatUtils;
import com.module.common.withdrawcash.bean.Record;
import com.module.common.withdrawcash.ui.RecordDetailActivity;

import java.util.List;

/**
 * Function:
 * 提现记录信息
 * </br>
 * 
 */
public class RecordAdapter extends GalneTroBaseAdapter<Record> {

	public RecordAdapter(List<Record> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View converterView, ViewGroup parent) {
		final Record item = getItem(position);
		// The holder is kept in the row's tag so that recycled rows skip the findViewById lookups.
		ViewsHolder views = null;
		if (converterView == null) {
			// With a null parent, the layout params of the item root are not applied.
			converterView = getInflater().inflate(R.layout.mall_view_withdraw_record_listview_item, null);
			views = new ViewsHolder(converterView);
			converterView.setTag(views);
		} else {
			views = (ViewsHolder) converterView.getTag();
		}
		// The apply time must be a decimal long string. A record without one shows the formatter's
		// error text; a non-numeric value makes Long.valueOf throw.
		String date = DateFormatUtils.getFormatedDate(TextUtils.isEmpty(item.getPostalApplyTime()) ? null : Long.valueOf(item.getPostalApplyTime()), "yyyy-MM-dd HH:mm:ss");
		views.dateView.setText(date);
		// The Double is appended as text, for example 12.5 shows as "￥12.5".
		views.moneyView.setText("￥" + item.getPostalAmount());
		// Status 0 shows only the green "under review" label. Any other status shows only the grey
		// "reviewed" label.
		if (item.getPostalStatus() == 0){
			views.stateGreenView.setVisibility(View.VISIBLE);
			views.stateGreyView.setVisibility(View.GONE);
		} else {
		    views.stateGreyView.setVisibility(View.VISIBLE);
		    views.stateGreenView.setVisibility(View.GONE);
		}
		// The listener is set again on every bind so a recycled row opens the record it currently
		// shows.
		converterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordDetailActivity.startActivity(item.getUuid(), getContext());
			}
		});
		return converterView;
	}

	/**
	 * Function:
	 * 提现记录布局映射器
	 *</br>
	 * 
	 */
	private class ViewsHolder {
	    /**审核中布局*/
	    private TextView stateGreenView;
	    /**已审核布局*/
	    private TextView stateGreyView;
		/** 日期 */
		private TextView dateView;
		/** 提现的金额 */
		private TextView moneyView;

		public ViewsHolder(View view) {
		    stateGreenView = (TextView) view.findViewById(R.id.state_green);
		    stateGreyView = (TextView) view.findViewById(R.id.state_grey);
			dateView = (TextView) view.findViewById(R.id.withdraw_date);
			moneyView = (TextView) view.findViewById(R.id.money);
		}
	}
}
