/*
 * Binds circle notifications to list rows. Each row shows the commenter's name and avatar, either
 * a like icon or the parsed comment text, the comment date, and a preview of the wave the comment
 * belongs to. getView recycles rows through a holder kept as the view tag and delegates the wave
 * preview to setupWaveContent; tapping a row opens ActSolviniaWaveDetail.
 */
package com.solvinia.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.circle.bean.ui.NotificationInfo;
import com.solvinia.circle.http.SolviniaProtobufHttpClient;
import com.solvinia.circle.ui.activity.ActSolviniaWaveDetail;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.List;

/**
 * The list and Context come from SingleDataSetListAdapter, whose getItem and getContext supply
 * each row's item and the context used to inflate rows and start activities.
 */
public class CircleNotificationListAdapter extends SingleDataSetListAdapter<NotificationInfo> {
	public CircleNotificationListAdapter(List<NotificationInfo> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NotificationInfo item = getItem(position);

		ViewsHolder viewsHolder;
		// A new row is inflated and its child views are looked up once into a ViewsHolder. A
		// recycled row gets the same holder back from its tag, which avoids repeated findViewById
		// calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_view_notification_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.authorNameView = (TextView) convertView.findViewById(R.id.author_name);
			viewsHolder.contentTextView = (TextView) convertView.findViewById(R.id.text_content);
			viewsHolder.dateView = (TextView) convertView.findViewById(R.id.noti_date);
			viewsHolder.avatarView = (LoadableUserAvatar) convertView.findViewById(R.id.avatar);
			viewsHolder.waveTextContent = (TextView) convertView.findViewById(R.id.wave_text_content);
			viewsHolder.waveImageContent = (ImageView) convertView.findViewById(R.id.wave_image_content);
			convertView.setTag(viewsHolder);
		} else {
			viewsHolder = (ViewsHolder) convertView.getTag();
		}

		// Every field is set on every call, because a recycled row still shows the previous item's
		// values.
		viewsHolder.authorNameView.setText(item.getCommentInfo().getUserInfo().getName());
		viewsHolder.avatarView.setUrl(item.getCommentInfo().getUserInfo().getAvatar());
		// Like-type comments show only the like icon with empty text. Other types clear the icon
		// and show the comment body, whose item list ContentBodyUtils turns into styled text. Both
		// branches set the drawable, so a recycled row never keeps the other kind's icon.
		if (item.getCommentInfo().getPbComment().getType() == Circle.PBWaveComment.Type.Type_Like) {
			viewsHolder.contentTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources()
					.getDrawable(R.drawable.ic_liked_count_tag), null, null, null);
			viewsHolder.contentTextView.setText("");
		} else {
			viewsHolder.contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			SpannableStringBuilder text = ContentBodyUtils.parseTextContent(item.getCommentInfo().getPbComment()
					.getBody().getItemsList());
			viewsHolder.contentTextView.setText(text);
		}
		viewsHolder.dateView.setText(DateFormatUtil.getCircleDate(item.getCommentInfo().getPbComment().getCreatedAt()));
		setupWaveContent(viewsHolder, item);

		// Opens the wave detail only when the notification has a wave. wave_id and author_id are
		// the extras ActSolviniaWaveDetail reads.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wave is read at tap time from the item captured in this bind, so each row
				// opens its own wave.
				Circle.PBWave pbWave = item.getPbWave();
				if (pbWave != null) {
					Intent intent = new Intent(getContext(),ActSolviniaWaveDetail.class);
					intent.putExtra("wave_id", pbWave.getId());
					intent.putExtra("author_id", pbWave.getSenderPassportId());
					getContext().startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Shows the first picture of the wave as a thumbnail and stops. If no item has a picture, the
	 * text view ends up with the last item's text, or its link title for activity, news, notice
	 * and link waves. A null wave or an empty item list leaves an empty text preview.
	 */
	private void setupWaveContent(ViewsHolder viewsHolder, NotificationInfo item) {
		// Resets the row to an empty, visible text preview with the image hidden, so a recycled
		// row starts clean before the wave's items are examined.
		viewsHolder.waveTextContent.setVisibility(View.VISIBLE);
		viewsHolder.waveTextContent.setText("");
		viewsHolder.waveImageContent.setVisibility(View.GONE);
		Circle.PBWave pbWave = item.getPbWave();
		if (pbWave != null) {
			for (Circle.PBWaveBody.Item waveItem : pbWave.getBody().getItemsList()) {
				if (!TextUtils.isEmpty(waveItem.getPictureUrl())) {
					viewsHolder.waveTextContent.setVisibility(View.GONE);
					// 图片
					viewsHolder.waveImageContent.setVisibility(View.VISIBLE);
					// The thumbnail URL is the circle download base, then the picture path, then
					// "_thumbnail". For example, picture "abc" loads CIRCLE_FILE_DOWNLOAD_URL +
					// "abc_thumbnail".
					GImageLoader.getInstance().getImageLoader()
							.displayImage(SolviniaProtobufHttpClient.CIRCLE_FILE_DOWNLOAD_URL+waveItem.getPictureUrl() + "_thumbnail",
									viewsHolder.waveImageContent,
									GImageLoader.getInstance().getOptionsForLoadImg(),
									new ImgLoaderNormalDisplayListener());
					break;
				} else {
					// Text items overwrite the preview in order. For example, items "a" then "b"
					// with no picture leave "b" showing.
					viewsHolder.waveTextContent.setVisibility(View.VISIBLE);
					viewsHolder.waveImageContent.setVisibility(View.GONE);
					// 文本
					if (pbWave.getType() == Circle.PBWave.Type.Type_Activity || pbWave.getType() == Circle.PBWave.Type.Type_News
							|| pbWave.getType() == Circle.PBWave.Type.Type_Notice || pbWave.getType() == Circle.PBWave.Type.Type_Link) {
						if (waveItem.getLink() != null) {
							viewsHolder.waveTextContent.setText(waveItem.getLink().getTitle());
						}
					} else {
						viewsHolder.waveTextContent.setText(waveItem.getText());
					}

				}
			}

		}
	}

	/**
	 * Caches one row's child views; it is stored as the row's tag.
	 */
	private class ViewsHolder {
		LoadableUserAvatar avatarView;
		TextView authorNameView;
		TextView contentTextView;
		TextView dateView;
		TextView waveTextContent;
		ImageView waveImageContent;
	}

}
