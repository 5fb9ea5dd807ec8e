/*
 * Shows one service product, chosen by the "product_seq" string in the launching intent, as a
 * pull-to-refresh list. The list header holds the name, description, price, image and a row of
 * selectable conditions, and the rows hold detail content. Every onResume and every pull-down asks
 * ServiceHttpClient for the product; GetDetailHandler parses the protobuf reply and passes it to
 * showDetails, which fills the header, the adapter and the share button. The header fields are set
 * only in initHeaderView during onCreate, so onCreate must run before any reply arrives.
 */
package com.module.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnetro.utils.JsonUtils;
import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.utils.UniImageLoader;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.module.UserCookie;
import com.module.common.adapter.DetailContentAdapter;
import com.module.common.bean.DetailsResp;
import com.module.common.share.ShareManager;
import com.module.service.http.ServiceHttpClient;
import com.module.service.http.ServiceHttpResponseListener;
import com.pb.service.OServiceCustBody;

import java.util.ArrayList;

public class ServiceProductDetailActivity extends BaseActivity {
	
	/**
	 * Stores productUuid under the "product_seq" extra, the same key onCreate reads back into
	 * productSeq.
	 */
	public static void startActivity(Context form, String productUuid) {
		Intent intent = new Intent(form, ServiceProductDetailActivity.class);
		intent.putExtra("product_seq", productUuid);
		form.startActivity(intent);
	}
	
	private PullListView listView;
	/**
	 * Null if the extra was missing; it is sent unchanged with every detail request and built into
	 * the share link.
	 */
	private String productSeq;
	private DetailContentAdapter contentAdapter;

	private TextView nameView;
	private TextView descView;
	private TextView priceView;
	private LinearLayout typeContainer;
	private ImageView imageView;
	private TextView typeDescView;
	
	private View shareView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_product_detail);
		productSeq = getIntent().getStringExtra("product_seq");
		listView = (PullListView) findViewById(R.id.listview);
		// The adapter starts empty; rows appear only after showDetails converts the detail JSON.
		contentAdapter = new DetailContentAdapter(new ArrayList<>(), this); 
		listView.setAdapter(contentAdapter);
		// initHeaderView also assigns the view fields that showDetails writes into, so it must run
		// here before any request goes out.
		listView.addHeaderView(initHeaderView());
		// Only pull-down refresh is used, so onLoadMore below is left empty.
		listView.setPullLoadEnable(false);
		listView.setPullableViewListener(new PullableViewListener() {
			@Override
			public void onRefresh() {
				getProductDetails();
			}	
			@Override
			public void onLoadMore() {
			}
		});
	}
	
	private View initHeaderView() {
		View convertView = this.getLayoutInflater().inflate(R.layout.service_item_product_detail_header, null);
		convertView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareView = convertView.findViewById(R.id.share);
		nameView = (TextView) convertView.findViewById(R.id.title);
		descView = (TextView) convertView.findViewById(R.id.description);
		priceView = (TextView) convertView.findViewById(R.id.price);
		typeContainer = (LinearLayout) convertView.findViewById(R.id.type_container);
		imageView = (ImageView) convertView.findViewById(R.id.image);
		typeDescView = (TextView) convertView.findViewById(R.id.type_description);
		convertView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		return convertView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sends no request itself; fetching here loads the product on first show and
		// reloads it after returning from another screen.
		getProductDetails();
	}
	
	private void getProductDetails() {
		// The request is asynchronous; a new handler per call receives the reply.
		ServiceHttpClient.getProductDetail(productSeq, new GetDetailHandler());
	}
	
	private class GetDetailHandler extends ServiceHttpResponseListener {
		@Override
		protected void onReturnSuccess(ByteString body) {
			// resp stays null only when parsing throws, so the check below catches a malformed
			// body.
			OServiceCustBody.ProdDetailResp resp = null; 
			try {
				resp = OServiceCustBody.ProdDetailResp.parseFrom(body);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if(resp == null) {
				showShortToast("请求失败");
				return;
			}
			showDetails(resp);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and failure, so the pull-down indicator always stops.
			listView.stopRefresh();
		}
	}

	private void showDetails(OServiceCustBody.ProdDetailResp resp) {
		final OServiceCustBody.Product product = resp.getProd();
		if(product == null) {
			showShortToast("获取服务详情失败");
			return;
		}
		// An empty name or description keeps the previous text rather than blanking the view on a
		// repeated load.
		if(!TextUtils.isEmpty(product.getName())) {
			nameView.setText(product.getName());
		}
		if(!TextUtils.isEmpty(product.getDesc())) {
			descView.setText(product.getDesc());
		}
		if(!TextUtils.isEmpty(String.valueOf(product.getPrice()))) {
			priceView.setText(String.valueOf(product.getPrice()));
		}
		UniImageLoader.displayImage(product.getImg(), imageView);
		// Each resume or refresh rebuilds the buttons, so clearing first stops them stacking up.
		typeContainer.removeAllViews();
		if(!ListUtils.isEmpty(product.getStandardList())) {
			boolean isFirst = true;
			// Only the conditions of the first standard are shown; any further standards are
			// ignored.
			OServiceCustBody.Standard standard = product.getStandardList().get(0);
			for(final OServiceCustBody.Condition condition: standard.getConditionList()) {
				View view = getLayoutInflater().inflate(R.layout.service_item_standard, null);
				((RadioButton)view.findViewById(R.id.name)).setText(condition.getName() == null ? "未知" : condition.getName());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are raw pixels, so this gap is 10 px regardless of screen
				// density.
				lp.rightMargin = 10;
				typeContainer.addView(view, lp);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The buttons sit in separate inflated views rather than one RadioGroup,
						// so single selection is done by hand: with three conditions and the
						// second clicked, child 0 is unchecked, child 1 checked and child 2
						// unchecked.
						for(int i = 0; i < typeContainer.getChildCount(); i++) {
							RadioButton b = (RadioButton) typeContainer.getChildAt(i);
							if(b != view) {
								b.setChecked(false);
							} else {
								b.setChecked(true);
							}
						}
						typeDescView.setText(condition.getDesc() == null ? "未知" : condition.getDesc());
					}
				});
				// The first condition is preselected and its description shown, so the text
				// matches the selection before any click.
				if(isFirst) {
					((RadioButton)view.findViewById(R.id.name)).setChecked(true);
					typeDescView.setText(condition.getDesc() == null ? "未知" : condition.getDesc());
					isFirst = false;
				}
			}			
		}
		// The product detail is JSON text; if it converts to null or has no context, the list
		// keeps its previous rows.
		DetailsResp details = JsonUtils.toObject(resp.getProd().getDetail(), DetailsResp.class);
		if(details != null && details.getContext() != null) {
			contentAdapter.refresh(details.getContext());
		}
		// Rebound on every reply so the listener captures the latest product.
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title= product.getName();
				String content = product.getDesc();
				// Adds w=70 and h=70 query parameters to the image URL for the share thumbnail.
				String img = product.getImg() + "?w=70&h=70";
				// For productSeq "p1" and store UUID "s9", the link is the string resource
				// followed by "p1?parkId=s9&appKey=opark".
				String link = getResources().getString(R.string.share_service_product) + productSeq + "?parkId=" + UserCookie.getInstance().getServiceCurrentStore().getStoreUUId() + "&appKey=opark";
				ShareManager.getInstance(ServiceProductDetailActivity.this).showBiddingShareDialog(title, content, img, link);
			}
		});
	}
}
