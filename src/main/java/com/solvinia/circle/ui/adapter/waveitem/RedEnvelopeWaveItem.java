/*
 * Builds the feed row for a red packet wave. The constructor sizes the packet picture area once
 * from the screen width. getView inflates a row or reuses one, then fills the title, type label,
 * content, count and value texts from the protobuf red packet. A row is reused only when its
 * stored type tag matches this wave's type, and its child views are cached in a holder under a
 * second tag. Cash packets show a cost range or an average, and physical packets show item names
 * and a sorted cost range. The description, picture and grab area are reset on every bind that has
 * a red packet.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.widget.ExpandableTextView;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DisplayUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;
import com.solvinia.common.wediget.LeftTimeTextView;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RedEnvelopeWaveItem extends WaveItem {

	/**
	 * Size of the packet background, computed once in the constructor. It is applied only when
	 * getView inflates a fresh row, so a reused row keeps the size set when it was inflated.
	 */
	private LinearLayout.LayoutParams params;
	private long serverTime;

	public RedEnvelopeWaveItem(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);

		// Width is the screen width less 10dp and 64dp of side space; on a 1080px screen at
		// density 3 that is 1080 - 30 - 192 = 858px.
		int packetImageWidth = DisplayUtil.getScreenWidthAndHeight(ApplicationUtil.getApplicationContext())[0]
				- (int) DisplayUtil.convertDpToPixel(10, ApplicationUtil.getApplicationContext())
				- (int) DisplayUtil.convertDpToPixel(64,
						ApplicationUtil.getApplicationContext());
		// Keeps a 1.9:1 width-to-height ratio: 858 / 1.9 is 451.57, truncated to 451px.
		int packetImageHeight = (int) (packetImageWidth / 1.9);
		params = new LinearLayout.LayoutParams(packetImageWidth, packetImageHeight);
		// Places the block at the right of its LinearLayout parent, with a 10dp right margin
		// matching the 10dp already taken off the width.
		params.gravity = Gravity.RIGHT;
		params.rightMargin = (int) DisplayUtil.convertDpToPixel(10,
				ApplicationUtil.getApplicationContext());
	}

	@Override
	public View getView(View convertView) {
		PacketViewsHodler viewsHolder = null;

		Circle.PBRedPacket redPacket = waveInfo.getDBWave().getPBWave().getRedPacket();

		// A recycled view is reused only if it was inflated for the same wave type, because rows
		// of other types use other layouts whose holder would not fit.
		if (convertView != null
				&& (Integer) convertView.getTag(R.id.id_type) == waveInfo
						.getWaveType()) {
			viewsHolder = (PacketViewsHodler) convertView
					.getTag(R.id.id_views_holder);
		} else {
			// Inflated with a null parent, so child lookups happen once here and are kept in the
			// holder for later binds.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.circle_view_redenvelope_wave_item, null);
			viewsHolder = new PacketViewsHodler();
			viewsHolder.ivEnvelopeLogo = (ImageView) convertView
					.findViewById(R.id.iv_redlope_logo);
			viewsHolder.tvEnvelopeTitle = (TextView) convertView
					.findViewById(R.id.tv_redlope_title);
			viewsHolder.tvEnvelopeType = (TextView) convertView
					.findViewById(R.id.tv_redlope_type);
			viewsHolder.packetDetailLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.packet_detail_linearlayout);
			viewsHolder.packetBgLayout = (RelativeLayout) convertView
					.findViewById(R.id.packet_bg_relativelayout);
			viewsHolder.imgEnvelope = (ImageView) convertView
					.findViewById(R.id.iv_redlope_pic);
			// Gives the freshly inflated background the precomputed size.
			viewsHolder.packetBgLayout.setLayoutParams(params);
			viewsHolder.tvEnvelopeContent = (TextView) convertView
					.findViewById(R.id.tv_redlope_detail_content);
			viewsHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_redlope_count);
			viewsHolder.tvLeftCount = (TextView) convertView
					.findViewById(R.id.tv_redlope_left_count);
			viewsHolder.tvEnvelopeValue = (TextView) convertView
					.findViewById(R.id.tv_redlope_value);
			viewsHolder.grabRelative = (RelativeLayout) convertView
					.findViewById(R.id.grab_relative);
			viewsHolder.tvGrabEnvelope = (TextView) convertView
					.findViewById(R.id.btn_redlope_grab);
			viewsHolder.tvLeftTime = (LeftTimeTextView) convertView
					.findViewById(R.id.tv_redlope_time);
			viewsHolder.textContentView = (ExpandableTextView) convertView
					.findViewById(R.id.text_content);
			// Two keyed tags: the holder for rebinding without lookups, and the wave type for the
			// reuse check above.
			convertView.setTag(R.id.id_views_holder, viewsHolder);
			convertView.setTag(R.id.id_type, waveInfo.getWaveType());
		}

		// Without a red packet the row is returned unbound, so a reused row keeps the texts it
		// already showed.
		if (null != redPacket) {

			viewsHolder.tvEnvelopeTitle.setText(redPacket.getTitle());
			// Type number 1 is drawn as a cash packet and 2 as a physical one; any other type
			// leaves the type, content, count and value texts unchanged.
			if (redPacket.getType().getNumber() == 1) {
				viewsHolder.tvEnvelopeType.setText("现金");
				if (null != redPacket.getMoneyRedPacket()) {
					viewsHolder.tvEnvelopeContent.setText("内容:"
							+ redPacket.getMoneyRedPacket().getMinCost()
							+ "元、--"
							+ redPacket.getMoneyRedPacket().getMaxCost()
							+ "元现金福利");
				}
				viewsHolder.tvCount.setText("共"
						+ redPacket.getMoneyRedPacket().getActualCount() + "个"
						+ "(" + redPacket.getRobbedCount() + "人已抢到)");
				// When the minimum and maximum cost are both 0, the value is the total cost
				// divided by the actual count (a total of 100 over 4 packets shows 25); otherwise
				// the min-to-max range is shown.
				if (redPacket.getMoneyRedPacket().getMinCost() == redPacket
						.getMoneyRedPacket().getMaxCost()
						&& redPacket.getMoneyRedPacket().getMinCost() == 0) {
					viewsHolder.tvEnvelopeValue.setText("价值:"
							+ (redPacket.getMoneyRedPacket().getTotalCost() / redPacket
									.getMoneyRedPacket().getActualCount()) + "元");
				} else {
					viewsHolder.tvEnvelopeValue.setText("价值:"
							+ redPacket.getMoneyRedPacket().getMinCost() + "元"
							+ "-"
							+ redPacket.getMoneyRedPacket().getMaxCost() + "元");
				}

			} else if (redPacket.getType().getNumber() == 2) {
				viewsHolder.tvEnvelopeType.setText("实物");

				// With exactly one physical item, the content, count and value texts come from
				// that item.
				if (redPacket.getPhysicalItemsList().size() == 1) {
					viewsHolder.tvEnvelopeContent.setText(redPacket
							.getPhysicalItemsList().get(0).getName());
					viewsHolder.tvCount.setText("共"
							+ redPacket.getPhysicalItemsList().size() + "个"
							+ "(" + redPacket.getRobbedCount() + "人已抢到)");
					viewsHolder.tvEnvelopeValue
							.setText("价值:"
									+ redPacket.getPhysicalItemsList().get(0)
											.getCost() + "元");
				} else {

					// With several items, the names are joined and the cost range comes from the
					// sorted costs; with an empty list, nothing in this branch is set.
					if (!ListUtils.isEmpty(redPacket.getPhysicalItemsList())) {
						List<Float> costList = new ArrayList<Float>();
						StringBuilder sbBuilder = new StringBuilder();
						int len = redPacket.getPhysicalItemsList().size();
						for (int i = 0; i < len; i++) {
							// Every name is followed by the separator, so the last separator is
							// removed after the loop; for items A and B the text becomes "A、B".
							sbBuilder.append(
									redPacket.getPhysicalItemsList().get(i)
											.getName()).append("、");
							costList.add(
									redPacket.getPhysicalItemsList().get(i)
											.getCost());
						}
						if (sbBuilder.length() > 0) {
							sbBuilder.deleteCharAt(sbBuilder
									.lastIndexOf("、"));
						}
						viewsHolder.tvEnvelopeContent.setText(sbBuilder
								.toString());
						viewsHolder.tvCount.setText("共"
								+ redPacket.getPhysicalItemsList().size() + "个"
								+ "(" + redPacket.getRobbedCount() + "人已抢到)");

						// An ascending sort puts the lowest cost first and the highest last. Costs
						// 30, 10 and 20 become 10.0, 20.0, 30.0, so the value reads 10.0 to 30.0,
						// with Float text keeping the decimal.
						Collections.sort(costList);
						if (costList.size() > 0) {
							viewsHolder.tvEnvelopeValue.setText("价值:"
									+ String.valueOf(costList.get(0)) + "元-"
									+ String.valueOf(costList.get(costList.size() - 1))
									+ "元");
						}
					}
				}
			}

			// Rows are recycled, so the expanded state and the previous wave's description are
			// reset on each bind; an empty description clears the text rather than leaving the old
			// one.
			viewsHolder.textContentView.setExpanded(false);
			if (!TextUtils.isEmpty(redPacket.getDesc())) {
				viewsHolder.textContentView.setText(redPacket.getDesc());
			} else {
				viewsHolder.textContentView.setText("");
			}

			loadPicture(redPacket.getPictureUrl(), viewsHolder.imgEnvelope);

			// On every bind, the grab area gets position tag -1, its remaining-count text is
			// hidden and any click listener left from a previous bind is removed.
			viewsHolder.grabRelative.setTag(R.id.id_position, -1);
			viewsHolder.tvLeftCount.setVisibility(View.GONE);
			viewsHolder.grabRelative.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Loads the picture through the shared image loader, using its red packet display options and
	 * the common display listener.
	 */
	public void loadPicture(String imgUrl, ImageView imageView) {
		GImageLoader
				.getInstance()
				.getImageLoader()
				.displayImage(imgUrl, imageView,
						GImageLoader.getInstance().getRedPacketOptions(),
						new ImgLoaderNormalDisplayListener());
	}

	/**
	 * Child views found once per inflated row and stored on it under the views-holder tag, so
	 * rebinding skips findViewById.
	 */
	private class PacketViewsHodler {
		ImageView ivEnvelopeLogo;
		TextView tvEnvelopeTitle;
		TextView tvEnvelopeType;
		LinearLayout packetDetailLinearlayout;
		RelativeLayout packetBgLayout;
		ImageView imgEnvelope;
		TextView tvEnvelopeContent;
		TextView tvCount;
		TextView tvLeftCount;
		TextView tvEnvelopeValue;
		RelativeLayout grabRelative;
		TextView tvGrabEnvelope;
		LeftTimeTextView tvLeftTime;
		ExpandableTextView textContentView;
	}
}
