/*
 * Adapts a list of string-keyed maps to a ListView using one of five row layouts, chosen by the
 * resource id given at construction or in updateData. getView inflates or reuses a row and keeps a
 * ViewHolder in its tag. It then branches on the layout id to look up that layout's views and fill
 * them from the title, time and author keys, plus back tags, a reply flag or a status icon
 * depending on the layout. Every branch then loads the headpic URL into the avatar.
 */
package com.solvinia.oa.costcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  数据适配器
 *
 */
public class OACostControlAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> data;
	private LayoutInflater mInflater;
	private int resource;
	/**
	 * Overwritten on every getView call, so it only ever refers to the holder of the row being
	 * bound.
	 */
	private ViewHolder holder;// 表示层控件

	public OACostControlAdapter(Context context, List<HashMap<String, Object>> data,
			int resource) {
		this.context = context;
		this.resource = resource;
		// The constructor copies the caller's list, so later changes to that list do not show up
		// until updateData is called.
		this.data = new ArrayList<HashMap<String, Object>>();
		if (data != null) {
			this.data.addAll(data);
		}
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("null")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Any exception, such as a map value that is not a CharSequence or an id missing from the
		// layout, is printed. The row is then returned as far as it was filled.
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(resource, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//联席详单
			if (resource == R.layout.oa_view_joint_list_item) {
				holder.tvTitle = (TextView) convertView.findViewById(R.id.jointDesc);
				holder.tvTime = (TextView) convertView.findViewById(R.id.jointTime);
				holder.tvAuthor = (TextView) convertView.findViewById(R.id.jointAuthor);
				holder.ivHead = (LoadableUserAvatar) convertView
						.findViewById(R.id.jointHead);
				ImageView flag = (ImageView) convertView.findViewById(R.id.jointFlag);
				holder.tvTitle.setText((CharSequence) data.get(position).get(
						"title"));
				holder.tvTime.setText((CharSequence) data.get(position).get(
						"time"));
				holder.tvAuthor.setText((CharSequence) data.get(position).get(
						"author"));

				// An Integer 1 shows the flag and any other value hides it. When the key is
				// absent, the flag keeps whatever visibility the recycled row had.
				if (data.get(position).get("reply") != null) {
					if (((Integer) data.get(position).get("reply")) == 1) {
						flag.setVisibility(View.VISIBLE);
					} else {
						flag.setVisibility(View.GONE);
					}
				}

				// 审批列表
			} else if (resource == R.layout.oa_view_applistitem) {
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.approval_title);
				holder.tvBack = (TextView) convertView.findViewById(R.id.approval_back_status);
				holder.tvTime = (TextView) convertView.findViewById(R.id.approval_time);
				holder.tvAuthor = (TextView) convertView
						.findViewById(R.id.approval_user);
				holder.ivHead = (LoadableUserAvatar) convertView
						.findViewById(R.id.approval_headpic);
				holder.tvTitle.setText((CharSequence) data.get(position).get(
						"title"));
				holder.tvTime.setText((CharSequence) data.get(position).get(
						"time"));
				holder.tvAuthor.setText((CharSequence) data.get(position).get(
						"author"));
				// A missing key gives the text "null", which matches no marker, so the tag text
				// becomes empty. Markers are appended in a fixed order: "back,urgent" still shows
				// the urgent tag first, then the back tag.
				String backString = String.valueOf(data.get(position).get("back"));
				if (!"".equals(backString) && backString != null) {
					StringBuilder tagDesc = new StringBuilder();
					if (backString.contains("urgent")) {
						tagDesc.append("[紧急]");
					}
					if (backString.contains("major")) {
						tagDesc.append("[催办]");
					}
					if (backString.contains("back")) {
						tagDesc.append("[回退]");
					}
					holder.tvBack.setText(tagDesc.toString());
					// Posted so the width is computed after layout, when the parent width and the
					// tag's measured width are known.
					holder.tvBack.post(new ChangeTextWidthRun(holder.tvTitle, holder.tvBack));
				}

			} else if (resource == R.layout.oa_view_appmine_listitem) {// 我发起的列表
				// The drawable index follows the status: 0 for wait, 1 for agree, 2 for disagree,
				// 3 for back.
				int[] statusDraw = {
						R.drawable.approval_status_0,
						R.drawable.approval_status_1,
						R.drawable.approval_status_2,
						R.drawable.approval_status_3
				};
				int index = 0;
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.approval_mine_title);
				holder.tvBack = (TextView) convertView.findViewById(R.id.approval_back_status);
				holder.tvTime = (TextView) convertView.findViewById(R.id.approval_mine_time);
				ImageView ivStatus = (ImageView) convertView.findViewById(R.id.approval_mine_status);
				holder.ivHead = (LoadableUserAvatar) convertView.findViewById(R.id.approval_mine_headpic);
				holder.tvTitle.setText((CharSequence) data.get(position).get("title"));
				holder.tvTime.setText((CharSequence) data.get(position).get("time"));
				// "disagree" contains "agree", so disagree must be tested before agree. For
				// example, "disagree" gives index 2, not 1. A status matching none of the checks
				// keeps index 0.
				if (String.valueOf(data.get(position).get("status")).contains("wait")) {
					index = 0;
				} else if(String.valueOf(data.get(position).get("status")).contains("disagree")) {
					index = 2;
				} else if(String.valueOf(data.get(position).get("status")).contains("agree")) {
					index = 1;
				} else if(String.valueOf(data.get(position).get("status")).contains("back")) {
					index = 3;
				}
				ivStatus.setImageResource(statusDraw[index]);
				String backString = String.valueOf(data.get(position).get("back"));

				// 添加回复
			} else if (resource == R.layout.oa_view_joint_reply_list_item) { // 添加回复
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.app_joint_reply_reply);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.app_joint_reply_time);
				holder.tvAuthor = (TextView) convertView
						.findViewById(R.id.app_joint_reply_name);
				holder.ivHead = (LoadableUserAvatar) convertView
						.findViewById(R.id.app_joint_reply_headpic);

				holder.tvTitle.setText((CharSequence) data.get(position).get(
						"title"));
				holder.tvTime.setText((CharSequence) data.get(position).get(
						"time"));
				holder.tvAuthor.setText((CharSequence) data.get(position).get(
						"author"));
				// 审批回复列表
			} else if (resource == R.layout.oa_view_approval_replys_list_item) {
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tVapp_approval_reply_item_reply);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tVapp_approval_reply_item_time);
				holder.tvAuthor = (TextView) convertView
						.findViewById(R.id.tVapp_approval_reply_item_name);
				holder.ivHead = (LoadableUserAvatar) convertView
						.findViewById(R.id.iVapp_approval_reply_item_headpic);
				holder.tvTitle.setText((CharSequence) data.get(position).get(
						"title"));
				holder.tvTime.setText((CharSequence) data.get(position).get(
						"time"));
				holder.tvAuthor.setText((CharSequence) data.get(position).get(
						"author"));

			}
			// Done for every layout, so each supported row layout must supply an avatar view for
			// holder.ivHead.
			String head = (String) data.get(position).get("headpic");

			holder.ivHead.setUrl(head);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows can be bound again.
	 */
	class ViewHolder {
		TextView tvTitle, tvTime, tvAuthor, tvBack;
		LoadableUserAvatar ivHead;
	}

	/**
	 * this hold a external object for reuse
	 * 
	 * @param context 上下文
	 * @param newdata 数据集合
	 * @param resource 资源文件id
	 */
	public void updateData(Context context,List<HashMap<String, Object>> newdata,
			int resource) {
		// Unlike the constructor, this stores the given list itself, and the new layout id applies
		// to every row bound from now on.
		this.context = context;
		this.resource = resource;
		this.data = newdata;
		notifyDataSetChanged();
		LogUtil.d("-----------------------------", "--------------------------");
	}
	
	/**
	 * <b>Summary: </b> 限制标题宽度，为标签留出空间
	 *
	 */
	private class ChangeTextWidthRun implements Runnable {

		private TextView tvTitle;
		private TextView tvBack;
		public ChangeTextWidthRun(TextView tvTitle, TextView tvBack) {
			this.tvTitle = tvTitle;
			this.tvBack = tvBack;
		}

		@Override
		public void run() {
			if (tvTitle.getParent() != null) {
				// The title gets the parent's width minus the tag width. With a parent of 600 px
				// and a tag of 150 px, the title is limited to 450 px. An empty tag measures 0,
				// leaving the title the full width.
				int pWidth = ((View) tvTitle.getParent()).getWidth();
				int tagWidth = tvBack.getMeasuredWidth();
				tvTitle.setMaxWidth(pWidth - tagWidth);
			}
		}
	}
}
