/*
 * Drives a dialog for settling an order: the user picks one of three mutually exclusive options
 * bound to Type_Done, Type_Reject and Type_Do_Cancel, types a reason for the last two, and
 * confirms. getGrabOrderDialog must run first, since it builds the views, stores the context and
 * listener and resets the choice; onClick and handOrder work on those fields. The chosen status
 * and reason are sent with the id of the order given to the constructor, and only a reply frame
 * with error code 0 fires the listener's sendOrder.
 */
package com.solvinia.oa.order.ibs.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.oa.order.ibs.order.http.IBSOrderHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.php.dashboard.PhpDashboard.OrderStatus;
import solvinia.protobuf.php.dashboard.PhpDashboard.Orders;
import solvinia.protobuf.php.dashboard.PhpDashboard.PayType;

import org.apache.http.Header;

public class GrabOrderManager implements OnClickListener {

	private Dialog dialog;
	private TextView tv_confrim_send, tv_cancle_order, tv_user_refused, tv_send_intorduce;;
	private EditText id_et_refused;

	private Context context;
	private OnGrabOrderItemSelectListener listener;
	private Orders order;
	/**
	 * The status handOrder sends; kept in step with whichever option view is selected.
	 */
	private OrderStatus status;// 订单状态

	public GrabOrderManager(Orders order) {
		this.order = order;

	}

	public Dialog getGrabOrderDialog(Context context, Orders order, OnGrabOrderItemSelectListener listener) {
		this.listener = listener;
		// Each call resets the choice to Type_Done, matching the confirm-send option preselected
		// below, so a reused manager does not carry over an earlier pick.
		status = OrderStatus.Type_Done;
		this.context = context;
		Dialog dialog = new Dialog(context, R.style.Dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.grab_order_popwindow, null);
		tv_confrim_send = (TextView) view.findViewById(R.id.tv_confrim_send);
		tv_cancle_order = (TextView) view.findViewById(R.id.tv_cancle_order);
		tv_user_refused = (TextView) view.findViewById(R.id.tv_user_refused);
		tv_send_intorduce = (TextView) view.findViewById(R.id.tv_send_intorduce);

		id_et_refused = (EditText) view.findViewById(R.id.id_et_refused);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);

		// The payment text uses the order argument, while handOrder uses the order given to the
		// constructor.
		PayType payType = order.getPayType();
		if (payType == PayType.Type_AliPay) {
			tv_send_intorduce.setText("支付宝付款，付款金额 " + order.getMoney() + "元");

		} else if (payType == PayType.Type_Balance) {
			tv_send_intorduce.setText("余额付款，付款金额 " + order.getMoney() + "元");

		} else {
			tv_send_intorduce.setText("货到付款，付款金额 " + order.getMoney() + "元");

		}
		// The reason field starts hidden and the payment text shown, the layout the Type_Done
		// option uses.
		id_et_refused.setVisibility(View.GONE);
		tv_confrim_send.setSelected(true);

		tv_confrim_send.setOnClickListener(this);
		tv_user_refused.setOnClickListener(this);
		tv_cancle_order.setOnClickListener(this);

		btn_confirm.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);

		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		// The dialog spans the screen width, sits vertically centered and enters and leaves with
		// the AnimBottom animation.
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f; // 设置本身透明度
		dialogWindow.setAttributes(lp);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		this.dialog = dialog;
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			dialog.dismiss();
			break;
		case R.id.tv_confrim_send:
			// Clicking an already selected option does nothing; otherwise the three views are
			// switched so exactly one is selected and status follows it.
			if (!tv_confrim_send.isSelected()) {
				tv_confrim_send.setSelected(true);
				tv_cancle_order.setSelected(false);
				tv_user_refused.setSelected(false);
				tv_send_intorduce.setVisibility(View.VISIBLE);
				id_et_refused.setVisibility(View.GONE);
				status = OrderStatus.Type_Done;

			}

			break;
		case R.id.tv_user_refused:
			if (!tv_user_refused.isSelected()) {
				tv_user_refused.setSelected(true);
				tv_confrim_send.setSelected(false);
				tv_cancle_order.setSelected(false);
				tv_send_intorduce.setVisibility(View.GONE);
				id_et_refused.setVisibility(View.VISIBLE);
				// The same EditText serves refusal and cancellation and only the hint changes, so
				// text typed under one option stays when switching to the other.
				id_et_refused.setHint("请输入您的拒收理由");
				status = OrderStatus.Type_Reject;

			}

			break;
		case R.id.tv_cancle_order:
			if (!tv_cancle_order.isSelected()) {
				tv_cancle_order.setSelected(true);
				tv_confrim_send.setSelected(false);
				tv_user_refused.setSelected(false);
				tv_send_intorduce.setVisibility(View.GONE);
				id_et_refused.setVisibility(View.VISIBLE);
				id_et_refused.setHint("请输入您的取消理由");
				status = OrderStatus.Type_Do_Cancel;

			}

			break;
		case R.id.btn_confirm:
			// Refusal and cancellation need a reason that is not blank after trimming; when it is
			// missing a toast asks for it and the dialog stays open. Otherwise the request is sent
			// and the dialog closes at once, before any reply arrives.
			if (tv_user_refused.isSelected() && TextUtils.isEmpty(id_et_refused.getText().toString().trim())) {
				Toast.makeText(context, "请输入拒收理由", Toast.LENGTH_SHORT).show();
			} else if (tv_cancle_order.isSelected() && TextUtils.isEmpty(id_et_refused.getText().toString().trim())) {
				Toast.makeText(context, "请输入取消理由", Toast.LENGTH_SHORT).show();
			} else {
				handOrder();
				dialog.dismiss();
			}

			break;

		default:
			break;
		}

	}

	public void handOrder() {
		// The reason is sent as typed, untrimmed, and with Type_Done it is whatever text the
		// hidden field still holds.
		IBSOrderHttpRequest.handleMyOrder(order.getId(), id_et_refused.getText().toString(), status,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// A null body or one that does not parse as a frame ends here silently; a
						// non-zero error code shows the server's detail text in a toast instead of
						// notifying the listener.
						if (responseBody != null) {
							PBPHPFrame _pbPHPFrameRequet = ProtobufUtils.parseResponseToPBPHPFrame(responseBody);
							if (_pbPHPFrameRequet == null)
								return;
							if (_pbPHPFrameRequet.getErrorCode() == 0) {
								if (listener != null) {
									listener.sendOrder(order);
								}
							} else {
								Toast.makeText(context, _pbPHPFrameRequet.getDetail(), Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Called after the server accepts the change; it receives the constructor's order.
	 */
	public interface OnGrabOrderItemSelectListener {

		public void sendOrder(Orders order);

	}

}
