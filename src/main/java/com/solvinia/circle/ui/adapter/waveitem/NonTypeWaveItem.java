/*
 * Binds one timeline wave of a type with no dedicated layout into a recycled list row, showing the
 * sender, a link preview, like and comment counters and up to three comment previews. getView
 * inflates or reuses the row and caches its child views in a ViewsHolder stored as a view tag. It
 * then fills the row through initCommentLikeCount, initUserInfo, initContent and initCommentList,
 * using the waveInfo and context held by CommonWaveItem. Like, comment and profile taps hand off
 * to onClickLike, onClickComment and the personal home page activity.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.List;

/**
 * Fallback row item that the timeline factory returns for wave types outside 0 to 5.
 */
public class NonTypeWaveItem extends CommonWaveItem {

	public NonTypeWaveItem(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}

	/**
	 * Caches every child view looked up once at inflation, so that rebinding a recycled row needs
	 * no further findViewById calls.
	 */
	private class ViewsHolder {
		TextView titleView;
		ImageView linkImage;
		TextView authorName;
		ImageView avatar;
		TextView commentCount;
		TextView likeCount;
		TextView createTime;
		LinearLayout commentList;
		TextView textContent;
		ImageView likeTagView;
		View likeContainer;
		View makeCommentContainer;
		/**
		 * 评论
		 */
		TextView tvCommentFir;
		TextView tvCommentSec;
		TextView tvCommentThird;
		View tvCommentMore;
		
		/**
		 * Dividers between comment rows: the first sits between comments one and two, the second
		 * between two and three, and the third before the more link.
		 */
		View dividerViewFir;
		View dividerViewSec;
		View dividerViewThir;
	}

	@Override
	public View getView(View view) {
		// A non-null view is a recycled row that already carries a holder under
		// R.id.id_view_holder, so only its comment rows are reset; a null view is inflated fresh
		// and gets its holder attached.
		ViewsHolder viewsHolder = null;
		if (view != null) {
			viewsHolder = (ViewsHolder) view.getTag(R.id.id_view_holder);
			clearViewCache(viewsHolder);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.circle_view_non_type_wave_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.titleView = (TextView) view.findViewById(R.id.link_title);
			viewsHolder.linkImage = (ImageView) view.findViewById(R.id.link_image);
			viewsHolder.authorName = (TextView) view.findViewById(R.id.author_name);
			viewsHolder.avatar = (ImageView) view.findViewById(R.id.id_avatar);
			viewsHolder.commentCount = (TextView) view.findViewById(R.id.comment_count);
			viewsHolder.createTime = (TextView) view.findViewById(R.id.wave_time);
			viewsHolder.likeCount = (TextView) view.findViewById(R.id.like_count);
			viewsHolder.commentList = (LinearLayout) view.findViewById(R.id.comment_listview);
			viewsHolder.textContent = (TextView) view.findViewById(R.id.text_content);
			viewsHolder.likeTagView = (ImageView) view.findViewById(R.id.like_tag);
			viewsHolder.likeContainer = view.findViewById(R.id.like_container);
			viewsHolder.makeCommentContainer = view.findViewById(R.id.make_comment_container);
			
			viewsHolder.tvCommentFir = (TextView) view.findViewById(R.id.comment_content_1);
			viewsHolder.tvCommentSec = (TextView) view.findViewById(R.id.comment_content_2);
			viewsHolder.tvCommentThird = (TextView) view.findViewById(R.id.comment_content_3);
			viewsHolder.tvCommentMore = view.findViewById(R.id.comment_more);
			
			viewsHolder.dividerViewFir = view.findViewById(R.id.iv_divider_1);
			viewsHolder.dividerViewSec = view.findViewById(R.id.iv_divider_2);
			viewsHolder.dividerViewThir = view.findViewById(R.id.iv_divider_3);
			
			// Lets clickable spans inside the comment text, such as names built into the comment
			// string, react to taps instead of being drawn as plain text.
			viewsHolder.tvCommentFir.setMovementMethod(LinkMovementMethod.getInstance());
			viewsHolder.tvCommentSec.setMovementMethod(LinkMovementMethod.getInstance());
			viewsHolder.tvCommentThird.setMovementMethod(LinkMovementMethod.getInstance());
			
			view.setTag(R.id.id_view_holder, viewsHolder);
		}
		// Without a stored wave the row is returned with only the comment rows hidden by
		// clearViewCache.
		if (waveInfo.getDBWave() == null) {
			return view;
		}
		if (waveInfo.getDBWave().getBasicInfo() != null) {
			// Counters and the like and comment click handlers depend only on the abstract, so
			// they are bound even when the protobuf wave is missing.
			initCommentLikeCount(viewsHolder, waveInfo.getDBWave().getBasicInfo());
		}
		if (waveInfo.getDBWave().getPBWave() == null) {
			return view;
		}
		// Everything from here on reads the protobuf wave, so the null check above must stay
		// before these calls.
		viewsHolder.createTime.setText(DateFormatUtil.getCircleDate(waveInfo.getDBWave().getPBWave().getCreatedAt()));
		initUserInfo(viewsHolder, waveInfo);
		initContent(viewsHolder, waveInfo);
		if (waveInfo.getDBWave().getBasicInfo() != null) {
			// The abstract's text comment count is passed along so initCommentList can decide
			// whether to show the more link.
			initCommentList(viewsHolder, waveInfo.getCommentInfos(), waveInfo.getDBWave().getBasicInfo().getTextCommentCount());
		}
		return view;
	}

	/**
	 * Hides all three comment rows, the more link and the dividers, so initCommentList only has to
	 * switch on the rows that the current wave needs. It is run only for recycled rows, because a
	 * freshly inflated row starts from its layout's defaults.
	 */
	public void clearViewCache(ViewsHolder viewHolder) {
		viewHolder.tvCommentFir.setVisibility(View.GONE);
		viewHolder.tvCommentSec.setVisibility(View.GONE);
		viewHolder.tvCommentMore.setVisibility(View.GONE);
		viewHolder.tvCommentThird.setVisibility(View.GONE);
		
		viewHolder.dividerViewFir.setVisibility(View.GONE);
		viewHolder.dividerViewSec.setVisibility(View.GONE);
		viewHolder.dividerViewThir.setVisibility(View.GONE);
	}

	/**
	 * Types 1 and 3 get a fixed caption; for any other type the caption is left as it is.
	 */
	private void initContent(final ViewsHolder viewsHolder, WaveInfo waveInfo) {
		// 1: news, 3: notice
		if (waveInfo.getWaveType() == 1) {
			viewsHolder.textContent.setText("发布了一条新闻");
		}
		if (waveInfo.getWaveType() == 3) {
			viewsHolder.textContent.setText("发布了一条公告");
		}
		// Clears the title and loads a null URL into the image first, so a recycled row never
		// shows the previous wave's link when this wave has no link.
		viewsHolder.titleView.setText("");
		GImageLoader.getInstance().getImageLoader().displayImage(null, viewsHolder.linkImage,
				GImageLoader.getInstance().getCirlceLinkImageOptions(), new ImgLoaderNormalDisplayListener());
		
		if (waveInfo == null
				|| waveInfo.getDBWave() == null
				|| waveInfo.getDBWave().getPBWave() == null
				|| waveInfo.getDBWave().getPBWave().getBody() == null) {
			return;
		}
		// Only the first link found in the body's items by ContentBodyUtils.getLink is shown; the
		// title and picture are each applied only when present.
		Circle.PBWaveBody.Item.Link link = ContentBodyUtils.getLink(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
		if (link != null) {
			if (link.getTitle() != null) {
				viewsHolder.titleView.setText(link.getTitle());
			}
			if (link.getPictureUrl() != null) {
				GImageLoader.getInstance().getImageLoader().displayImage(link.getPictureUrl(), viewsHolder.linkImage,
						GImageLoader.getInstance().getCirlceLinkImageOptions(), new ImgLoaderNormalDisplayListener());
			}
		}
	}

	/**
	 * Chooses the avatar and name source: the system sender for system waves, otherwise the cached
	 * user info.
	 */
	private void initUserInfo(final ViewsHolder viewsHolder, final WaveInfo waveInfo) {
		String avatarStr = "";
		String nameStr = "";
		if (waveInfo.isSendedBySystem()) {
			Circle.PBSystemSender systemSender = waveInfo.getDBWave().getPBWave().getSystemSender();
			if (systemSender != null) {
				avatarStr = systemSender.getAvatarUrl();
				nameStr = systemSender.getName();
			}
		} else {
			// A user record with an empty name counts as missing, so the wave's sender passport id
			// is passed to getUserInfoBySocket to fetch it, and the avatar and name stay empty
			// strings for this bind.
			if (waveInfo.getUserInfo() != null && !TextUtils.isEmpty(waveInfo.getUserInfo().getName())) {
				avatarStr = waveInfo.getUserInfo().getAvatar();
				nameStr = waveInfo.getUserInfo().getName();
			} else {
				if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null) {
					getUserInfoBySocket(waveInfo.getDBWave().getPBWave().getSenderPassportId());
				}
			}
		}
		// System senders and people use different image options, so organisation avatars and
		// personal avatars can be styled differently.
		if (waveInfo.isSendedBySystem()) {
			GImageLoader.getInstance().getImageLoader().displayImage(avatarStr, viewsHolder.avatar,
					GImageLoader.getInstance().getCircleOrgAvatarImageOptions(), new ImgLoaderNormalDisplayListener());
		} else {
			GImageLoader.getInstance().getImageLoader().displayImage(
					avatarStr,
					viewsHolder.avatar,
					GImageLoader.getInstance().getAvatarOptions(),
					new ImgLoaderNormalDisplayListener());
		}
		// A system sender may give a null name, which is shown as an empty string.
		if (nameStr != null) {
			viewsHolder.authorName.setText(nameStr);
		} else {
			viewsHolder.authorName.setText("");
		}
		// Avatar and name taps open the same home page activity: people by sender passport id with
		// the personal type, system senders by their id with their avatar and name passed as
		// extras and the system sender type.
		viewsHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!waveInfo.isSendedBySystem()) {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo
							.getDBWave().getPBWave().getSenderPassportId());
					intent.putExtra("type",
							ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
					context.startActivity(intent);
				} else {
					// 组织空间
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo
							.getDBWave().getPBWave().getSystemSender().getId());
					intent.putExtra("system_avatar",
							waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
					intent.putExtra("system_name",
							waveInfo.getDBWave().getPBWave().getSystemSender().getName());
					intent.putExtra("type",
							ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
					context.startActivity(intent);
				}
			}
		});
		viewsHolder.authorName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!waveInfo.isSendedBySystem()) {
					Intent intent = new Intent(context,
							ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo
							.getDBWave().getPBWave().getSenderPassportId());
					intent.putExtra("type",
							ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
					context.startActivity(intent);
				} else {
					// 组织空间
					Intent intent = new Intent(context,
							ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo
							.getDBWave().getPBWave().getSystemSender().getId());
					intent.putExtra("system_avatar",
							waveInfo.getDBWave().getPBWave().getSystemSender()
									.getAvatarUrl());
					intent.putExtra("system_name",
							waveInfo.getDBWave().getPBWave().getSystemSender()
									.getName());
					intent.putExtra("type",
							ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * A like count of 0 or less shows the word "赞" and a comment count of 0 or less shows "评"; for
	 * example, 5 likes and 0 comments show "5" and "评".
	 */
	private void initCommentLikeCount(final ViewsHolder viewHolder, Circle.PBWaveAbstract basicInfo) {
		if (basicInfo.getLikeCommentCount() > 0) {
			viewHolder.likeCount.setText(String.valueOf(basicInfo.getLikeCommentCount()));
		} else {
			viewHolder.likeCount.setText("赞");
		}
		// The tag holds the current user's liked state as a Boolean, and the same view is handed
		// to onClickLike on each tap.
		viewHolder.likeTagView.setTag(waveInfo.isLiked(SolviniaCookie
				.getInstance().getUserId()));
		if (waveInfo.isLiked(SolviniaCookie.getInstance().getUserId())) {
			viewHolder.likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
		} else {
			viewHolder.likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
		}
		if (basicInfo.getTextCommentCount() > 0) {
			viewHolder.commentCount.setText(String.valueOf(basicInfo.getTextCommentCount()));
		} else {
			viewHolder.commentCount.setText("评");
		}
		// Listeners are set again on every bind so that a recycled row acts on the wave it now
		// shows.
		viewHolder.likeContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLike(waveInfo, viewHolder.likeTagView);
			}
		});
		viewHolder.makeCommentContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickComment(waveInfo);
			}
		});
	}

	/**
	 * A null or empty comment list hides the whole comment block; otherwise the block is shown and
	 * one, two or three rows are switched on, relying on clearViewCache or the fresh layout to
	 * have hidden the rest.
	 */
	private void initCommentList(ViewsHolder viewHolder, List<CommentInfo> commentInfos, int commentCount) {
		if (commentInfos == null) {
			viewHolder.commentList.setVisibility(View.GONE);
		} else if (commentInfos.size() <= 0) {
			viewHolder.commentList.setVisibility(View.GONE);
		} else {
			viewHolder.commentList.setVisibility(View.VISIBLE);
			// Each row's text is set only when its prebuilt spannable is non-null, so a null
			// builder leaves that row visible with whatever text it already had.
			if (commentInfos.size() == 1) {
				viewHolder.tvCommentFir.setVisibility(View.VISIBLE);
				if (commentInfos.get(0).getCommentStringBuilder() != null) {
					viewHolder.tvCommentFir.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
			} else if (commentInfos.size() == 2) {
				viewHolder.tvCommentFir.setVisibility(View.VISIBLE);
				viewHolder.tvCommentSec.setVisibility(View.VISIBLE);
				viewHolder.dividerViewFir.setVisibility(View.VISIBLE);
				if (commentInfos.get(0).getCommentStringBuilder() != null) {
					viewHolder.tvCommentFir.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
				if (commentInfos.get(1).getCommentStringBuilder() != null) {
					viewHolder.tvCommentSec.setText(commentInfos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
			} else if(commentInfos.size() >= MAX_COMMENT_COUNT){
				viewHolder.tvCommentFir.setVisibility(View.VISIBLE);
				viewHolder.tvCommentSec.setVisibility(View.VISIBLE);
				viewHolder.tvCommentThird.setVisibility(View.VISIBLE);
				
				viewHolder.dividerViewFir.setVisibility(View.VISIBLE);
				viewHolder.dividerViewSec.setVisibility(View.VISIBLE);
				// The more link and its divider appear only when the wave's total comment count
				// exceeds MAX_COMMENT_COUNT, meaning there are comments the preview does not show.
				if (commentCount > MAX_COMMENT_COUNT) {
					viewHolder.dividerViewThir.setVisibility(View.VISIBLE);
					viewHolder.tvCommentMore.setVisibility(View.VISIBLE);
				}
				
				if (commentInfos.get(0).getCommentStringBuilder() != null) {
					viewHolder.tvCommentFir.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
				if (commentInfos.get(1).getCommentStringBuilder() != null) {
					viewHolder.tvCommentSec.setText(commentInfos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
				if (commentInfos.get(2).getCommentStringBuilder() != null) {
					viewHolder.tvCommentThird.setText(commentInfos.get(2).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
			}
		}
	}
}
