/*
 * Builds and rebinds a list row for a wave with images: getView inflates the layout once, caches
 * its child views in a ViewsHolder tagged on the row, and on reuse hides the comment lines before
 * binding again. Binding reads the wave's DB record in a fixed order: like and comment counters
 * come from the basic info, then time, author, text, images and up to three comment previews come
 * from the protobuf wave. The author shown is either the wave's system sender or the loaded user
 * info; when the user info has no name, the row asks for it with getUserInfoBySocket and shows a
 * blank name meanwhile. A long press on the text builds a chat message from it and hands it to the
 * row's MessageControl to show a copy popup.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.circle.bean.ui.CommentInfo;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.List;

import pb.im.Msg;

public class ImageWaveItem extends CommonWaveItem {

	public ImageWaveItem(WaveInfo wave, Context context) {
		super(wave, context);
	}

	/**
	 * One instance per row item, used only by the text long-press handler to show the copy popup.
	 */
	private MessageControl messageControl = new MessageControl();
	
	@Override
	public View getView(View convertView) {
		ViewsHolder viewsHolder = null;
		// A reused row still shows the comment lines and dividers from its last wave, because
		// initCommentList only switches views on, so they are hidden here first.
		if (convertView != null) {
			viewsHolder = (ViewsHolder) convertView.getTag(R.id.id_view_holder);
			clearViewCache(viewsHolder);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_view_image_wave_item, null);

			viewsHolder = new ViewsHolder();

			viewsHolder.authorName = (TextView) convertView.findViewById(R.id.author_name);
			viewsHolder.avatar = (ImageView) convertView.findViewById(R.id.id_avatar);
			viewsHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
			viewsHolder.createTime = (TextView) convertView.findViewById(R.id.wave_time);
			viewsHolder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			viewsHolder.commentList = (LinearLayout) convertView.findViewById(R.id.comment_listview);
			viewsHolder.textContent = (TextView) convertView.findViewById(R.id.text_content);
			viewsHolder.likeTagView = (ImageView) convertView.findViewById(R.id.like_tag);
			viewsHolder.likeContainer  = convertView.findViewById(R.id.like_container);
			viewsHolder.imagesDisplayer = (WaveImagesDisplayer) convertView.findViewById(R.id.image_displayer);
			viewsHolder.makeCommentContainer = convertView.findViewById(R.id.make_comment_container);
			viewsHolder.firstCommentView = (TextView) convertView.findViewById(R.id.comment_content_1);
			viewsHolder.secondCommentView = (TextView) convertView.findViewById(R.id.comment_content_2);
			viewsHolder.thirdCommentView = (TextView) convertView.findViewById(R.id.comment_content_3);
			viewsHolder.commentMoreView = convertView.findViewById(R.id.comment_more);
			viewsHolder.dividerViewFir = convertView.findViewById(R.id.iv_divider_1); 
			viewsHolder.dividerViewSec = convertView.findViewById(R.id.iv_divider_2); 
			viewsHolder.dividerViewThir = convertView.findViewById(R.id.iv_divider_3); 
			
			// Comment texts are set as spannable builders, and this movement method lets taps
			// reach the clickable spans inside them.
			viewsHolder.firstCommentView.setMovementMethod(LinkMovementMethod.getInstance());
			viewsHolder.secondCommentView.setMovementMethod(LinkMovementMethod.getInstance());
			viewsHolder.thirdCommentView.setMovementMethod(LinkMovementMethod.getInstance());

			// The holder is stored under R.id.id_view_holder rather than the default tag, and the
			// reuse branch reads it back with the same key.
			convertView.setTag(R.id.id_view_holder, viewsHolder);
		}

		// When the DB wave is absent nothing is bound, so a reused row keeps everything except
		// what clearViewCache hid.
		if (waveInfo.getDBWave() != null) {
			if (waveInfo.getDBWave().getBasicInfo() != null) {
				initCommentLikeCount(viewsHolder, waveInfo.getDBWave().getBasicInfo());
			}

			if (waveInfo.getDBWave().getPBWave() != null) {
				viewsHolder.createTime.setText(DateFormatUtil.getCircleDate(waveInfo.getDBWave().getPBWave().getCreatedAt()));
				initUserInfo(viewsHolder, waveInfo);
				initContent(viewsHolder, waveInfo.getDBWave().getPBWave());

				if (waveInfo.getDBWave().getBasicInfo() != null) {
					// The comment previews need both the protobuf wave and the basic info, because
					// the text comment count decides whether the list shows at all and whether the
					// "more" view appears.
					initCommentList(viewsHolder, waveInfo.getCommentInfos(), waveInfo.getDBWave().getBasicInfo().getTextCommentCount());
				}
			}
		}

		return convertView;
	}

	private void initContent(ViewsHolder viewsHolder, Circle.PBWave pbwave) {
		// Parses the body items into styled text; an empty result hides the text view instead of
		// leaving a blank line.
		final SpannableStringBuilder textContent = ContentBodyUtils.parseTextContent(pbwave.getBody().getItemsList());
		if (!TextUtils.isEmpty(textContent)) {
			viewsHolder.textContent.setVisibility(View.VISIBLE);
			viewsHolder.textContent.setText(textContent);
		} else {
			viewsHolder.textContent.setVisibility(View.GONE);
		}
		
		viewsHolder.textContent.setOnLongClickListener(new View.OnLongClickListener() {


			@Override
			public boolean onLongClick(View v) {
				
				// Resets the picture flag and URL that MessageControl keeps in static fields
				// before the popup is built from this message.
				MessageControl.isPic = false;
				MessageControl.pic_url = "";
				
				MessageBean mInstantMessage = new MessageBean();
				Msg.PBMsgBody.Builder body = Msg.PBMsgBody.newBuilder();
				// The message is rebuilt from the plain string, so spans in the displayed text are
				// not carried into the copied content; the author is the current user id from the
				// cookie.
				body.addAllItems(com.solvinia.chat.util.ContentBodyUtils.getContentItems(textContent.toString()));
				body.setAuthorUserId(SolviniaCookie.getInstance().getUserId());
				mInstantMessage.setChatType(1);
				mInstantMessage.setMsgBody(body.build());

				messageControl.showCopyPop(context, v, mInstantMessage,true);
				// Returning true consumes the long press, so no click is fired after it.
				return true;
			}
		});

		// Thumbnails and full-size URLs are passed as two parallel lists, so the displayer can
		// show small images and open the large ones.
		viewsHolder.imagesDisplayer.showImages(waveInfo.getImageThumbnailUrls(), waveInfo.getImageUrls());
	}

	private void initUserInfo(final ViewsHolder viewsHolder, final WaveInfo waveInfo) {
		// Both start empty, so with a missing system sender the avatar loader gets an empty URL
		// and the name is blank.
		String avatarUrl = "";
		String nameString = "";
		
		if (waveInfo.isSendedBySystem()) {
			Circle.PBSystemSender systemSender = waveInfo.getDBWave().getPBWave().getSystemSender();
			if (systemSender != null) {
				avatarUrl = systemSender.getAvatarUrl();
				nameString = systemSender.getName();
			}
		} else {
			if (waveInfo.getUserInfo() != null && !TextUtils.isEmpty(waveInfo.getUserInfo().getName())) {
				avatarUrl = waveInfo.getUserInfo().getAvatar();
				nameString = waveInfo.getUserInfo().getName();
			} else {
				if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null) {
					// Only the request is made here; this bind leaves the name and avatar empty.
					getUserInfoBySocket(waveInfo.getDBWave().getPBWave().getSenderPassportId());
				}
			}
		}
		
		// 是否系统发送者
		if (waveInfo.isSendedBySystem()) {
			// System senders and users use different image options for the avatar.
			GImageLoader.getInstance().getImageLoader().displayImage(avatarUrl, viewsHolder.avatar, GImageLoader.getInstance().getCircleOrgAvatarImageOptions(), new ImgLoaderNormalDisplayListener());
		} else {
			GImageLoader.getInstance().getImageLoader().displayImage(avatarUrl, viewsHolder.avatar, GImageLoader.getInstance().getAvatarOptions(), new ImgLoaderNormalDisplayListener());
		}
		
		if (nameString != null) {
			viewsHolder.authorName.setText(nameString);
		} else {
			viewsHolder.authorName.setText("");
		}

		// Avatar and name get the same handler: users open their personal page by passport id,
		// while system senders pass their id, avatar and name with the system-sender page type.
		viewsHolder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 是否系统发送者
				if (!waveInfo.isSendedBySystem()) {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
					intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
					context.startActivity(intent);

				} else {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
					intent.putExtra("system_avatar", waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
					intent.putExtra("system_name", waveInfo.getDBWave().getPBWave().getSystemSender().getName());
					intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
					context.startActivity(intent);
				}
			}

		});

		viewsHolder.authorName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 是否系统发送者
				if (!waveInfo.isSendedBySystem()) {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
					intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
					context.startActivity(intent);

				} else {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
					intent.putExtra("system_avatar", waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
					intent.putExtra("system_name", waveInfo.getDBWave().getPBWave().getSystemSender().getName());
					intent.putExtra("type", ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
					context.startActivity(intent);
				}
			}

		});
	}

	/**
	 * Counters show the number when it is above zero and a one-character label otherwise, e.g. a
	 * like count of 0 shows "赞" and 4 shows "4".
	 */
	private void initCommentLikeCount(final ViewsHolder viewsHolder, Circle.PBWaveAbstract basicInfo) {
		if (basicInfo.getLikeCommentCount() > 0) {
			viewsHolder.likeCount.setText(String.valueOf(basicInfo.getLikeCommentCount()));
		} else {
			viewsHolder.likeCount.setText("赞");
		}

		// The liked state is kept as a Boolean tag on the same view that onClickLike receives, and
		// it matches the icon chosen just below.
		viewsHolder.likeTagView.setTag(waveInfo.isLiked(SolviniaCookie.getInstance().getUserId()));

		if (waveInfo.isLiked(SolviniaCookie.getInstance().getUserId())) {
			viewsHolder.likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
		} else {
			viewsHolder.likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
		}

		if (basicInfo.getTextCommentCount() > 0) {
			viewsHolder.commentCount.setText(String.valueOf(basicInfo.getTextCommentCount()));
		} else {
			viewsHolder.commentCount.setText("评");
		}

		// Both containers delegate to handlers from the superclass and pass this row's wave.
		viewsHolder.likeContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickLike(waveInfo, viewsHolder.likeTagView);

			}
		});
		viewsHolder.makeCommentContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickComment(waveInfo);
			}
		});
	}

	/**
	 * Example with five text comments: with two comment infos, two lines and the first divider
	 * show and no "more" view; with three or more and a count above MAX_COMMENT_COUNT, all three
	 * lines, three dividers and the "more" view show.
	 */
	private void initCommentList(ViewsHolder viewsHolder, List<CommentInfo> commentInfos, int textCommentCount) {
		// A null list or a zero count hides the whole comment area, whatever the other value is.
		if (commentInfos == null) {
			viewsHolder.commentList.setVisibility(View.GONE);
		} else if (textCommentCount <= 0) {
			viewsHolder.commentList.setVisibility(View.GONE);
		} else {
			viewsHolder.commentList.setVisibility(View.VISIBLE);
			// One comment shows one line and no divider, since dividers only sit between shown
			// lines.
			if (commentInfos.size() == 1) {
				viewsHolder.firstCommentView.setVisibility(View.VISIBLE);
				viewsHolder.firstCommentView.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
			} else if (commentInfos.size() == 2) {
				viewsHolder.firstCommentView.setVisibility(View.VISIBLE);
				viewsHolder.secondCommentView.setVisibility(View.VISIBLE);
				viewsHolder.dividerViewFir.setVisibility(View.VISIBLE);
				viewsHolder.firstCommentView.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				viewsHolder.secondCommentView.setText(commentInfos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
			} else if (commentInfos.size() >= MAX_COMMENT_COUNT) {
				viewsHolder.firstCommentView.setVisibility(View.VISIBLE);
				viewsHolder.secondCommentView.setVisibility(View.VISIBLE);
				viewsHolder.thirdCommentView.setVisibility(View.VISIBLE);
				viewsHolder.dividerViewFir.setVisibility(View.VISIBLE);
				viewsHolder.dividerViewSec.setVisibility(View.VISIBLE);
				if(textCommentCount>MAX_COMMENT_COUNT){
					viewsHolder.dividerViewThir.setVisibility(View.VISIBLE);
				viewsHolder.commentMoreView.setVisibility(View.VISIBLE);
				}
				viewsHolder.firstCommentView.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				viewsHolder.secondCommentView.setText(commentInfos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				viewsHolder.thirdCommentView.setText(commentInfos.get(2).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
			}
		}
	}

	/**
	 * Only the views that initCommentList turns on are reset; the comment list container itself is
	 * set in every branch of each bind.
	 */
	private void clearViewCache(ViewsHolder viewsHolder) {
		viewsHolder.firstCommentView.setVisibility(View.GONE);
		viewsHolder.secondCommentView.setVisibility(View.GONE);
		viewsHolder.commentMoreView.setVisibility(View.GONE);
		viewsHolder.thirdCommentView.setVisibility(View.GONE);
		viewsHolder.dividerViewFir.setVisibility(View.GONE); 
		viewsHolder.dividerViewSec.setVisibility(View.GONE); 
		viewsHolder.dividerViewThir.setVisibility(View.GONE); 
	}

	/**
	 * Holds the child views found once at inflation, so rebinding a reused row needs no
	 * findViewById calls.
	 */
	private class ViewsHolder {
		TextView authorName;
		ImageView avatar;
		TextView commentCount;
		TextView createTime;
		TextView likeCount;
		LinearLayout commentList;
		TextView textContent;
		ImageView likeTagView;
		View likeContainer;
		WaveImagesDisplayer imagesDisplayer;
		View makeCommentContainer;
		TextView firstCommentView;
		TextView secondCommentView;
		TextView thirdCommentView;
		View commentMoreView;
		View dividerViewFir; 
		View dividerViewSec; 
		View dividerViewThir; 
	}
}
