/*
 * Lays out a vertical list of red packet items for the circle home page header. setData replaces
 * the stored packets and rebuilds the views. refreshData rebuilds them from the packets already
 * stored. Each packet is wrapped in a PBWave and a DBWave so that the RedEnvelopeWaveItem renderer
 * can draw it like a wave.
 */
package com.solvinia.circle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.common.util.AnimateFirstDisplayListener;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.adapter.waveitem.RedEnvelopeWaveItem;
import com.solvinia.common.global.GImageLoader;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

/*
* 圈子首页红包布局
* 
* **/
public class CircleHeadRedEnvelopeLayout extends LinearLayout {

	protected Context context;
	private LayoutInflater layoutInflater;
	private ViewGroup viewGroup;
	private long server_time;// 服务器时间
	private List<Circle.PBRedPacket> data = new ArrayList<Circle.PBRedPacket>();

	public CircleHeadRedEnvelopeLayout(Context context) {
		super(context);
		this.context = context;
		layoutInflater = LayoutInflater.from(ApplicationUtil.getApplicationContext());
		// Because a root is given, inflate attaches the layout to this view and returns this view,
		// so viewGroup is the layout itself.
		viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.circle_hed_redpacket_layout, this);

	}

	/**
	 * This constructor and the next do not set context, layoutInflater or viewGroup, so setData
	 * and refreshData need an instance made with the one-argument constructor.
	 */
	public CircleHeadRedEnvelopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleHeadRedEnvelopeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 加载图片
	public void loadPicture(String imgUrl, ImageView imageView) {
		GImageLoader.getInstance().getImageLoader().displayImage(imgUrl, imageView, GImageLoader.getInstance().getRedPacketOptions(), new AnimateFirstDisplayListener());
	}

	public void setServerTime(long server_time) {
		this.server_time = server_time;
	}

	public void setData(List<Circle.PBRedPacket> data) {
		// Removing all views from viewGroup also removes the children inflated from
		// circle_hed_redpacket_layout, not only the packet items.
		this.viewGroup.removeAllViews();
		this.data.clear();
		// The entries are copied into the layout's own list, so later changes to the caller's list
		// have no effect. A null list throws NullPointerException in addAll.
		this.data.addAll(data);
		initData();
	}

	public void refreshData() {
		this.viewGroup.removeAllViews();
		initData();
	}

	public void initData() {
		// With an empty list nothing is added, so the layout stays empty after the clear done by
		// the caller.
		if (!ListUtils.isEmpty(data)) {
			LinearLayout ll_wave_views = new LinearLayout(getContext());
			ll_wave_views.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < data.size(); i++) {
				WaveInfo item = new WaveInfo();
				Circle.PBWave.Builder builder = Circle.PBWave.newBuilder();
				builder.setRedPacket(data.get(i));
				// The packet is the only field set on the PBWave; the DBWave's second argument is
				// null.
				DBWave dbWave = new DBWave(builder.build(), null);
				item.setDBWave(dbWave);
				RedEnvelopeWaveItem waveItem = new RedEnvelopeWaveItem(item, getContext());
				// A null convertView makes the item build a fresh view for every packet.
				ll_wave_views.addView(waveItem.getView(null));
			}
			viewGroup.addView(ll_wave_views);
		}
	}
}
