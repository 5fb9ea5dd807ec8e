/*
 * Builds the feed row for a link-style wave. getView inflates a row or reuses one, keeps its child
 * views in a ViewsHolder stored under the R.id.id_view_holder tag, and then fills it from the
 * WaveInfo held by the base item. Filling runs in a fixed order: like and comment counts from the
 * basic info, creation time, author (system sender or user), the link card, and up to three
 * comment previews. Click listeners are set again on each bind that reaches them, so they capture
 * the current wave. Like and comment taps go to the inherited onClickLike and onClickComment.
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
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.circle.ui.activity.ActSolviniaPersonalHomePage;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateFormatUtil;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import solvinia.protobuf.circle.Circle;

import java.util.List;

/**
 * 圈子界面链接类型item
 */
public class LinkWaveItem extends CommonWaveItem {

	public LinkWaveItem(WaveInfo waveInfo, Context context) {
		super(waveInfo, context);
	}
	/**
	 * A recycled convertView must have been built by this method, because its holder is read from
	 * the R.id.id_view_holder tag and cast without a type check.
	 */
	@Override
	public View getView(View convertView) {
		ViewsHolder viewsHolder;
		if (convertView != null) {
			viewsHolder = (ViewsHolder) convertView.getTag(R.id.id_view_holder);
			// Hides every comment slot, divider and the "more" view, because initCommentList only
			// switches views on. Without this, a row that last showed three comments would keep
			// them when rebound to a wave with one.
			clearViewCache(viewsHolder);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_view_link_wave_item, null);
			viewsHolder = new ViewsHolder();
			viewsHolder.titleView = (TextView) convertView.findViewById(R.id.link_title);
			viewsHolder.linkContentView = (TextView) convertView.findViewById(R.id.share_content);
			viewsHolder.linkImage = (ImageView) convertView.findViewById(R.id.link_image);
			viewsHolder.authorName = (TextView) convertView.findViewById(R.id.author_name);
			viewsHolder.avatar = (ImageView) convertView.findViewById(R.id.id_avatar);
			viewsHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
			viewsHolder.createTime = (TextView) convertView.findViewById(R.id.wave_time);
			viewsHolder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
			viewsHolder.commentList = (LinearLayout) convertView.findViewById(R.id.comment_listview);
			viewsHolder.textContent = (TextView) convertView.findViewById(R.id.text_content);
			viewsHolder.likeTagView = (ImageView) convertView.findViewById(R.id.like_tag);
			viewsHolder.likeContainer = convertView.findViewById(R.id.like_container);
			viewsHolder.makeCommentContainer = convertView.findViewById(R.id.make_comment_container);
			viewsHolder.linkContainer = convertView.findViewById(R.id.link_container);
			
			viewsHolder.tvCommentFir = (TextView) convertView.findViewById(R.id.comment_content_1);
			viewsHolder.tvCommentSec = (TextView) convertView.findViewById(R.id.comment_content_2);
			viewsHolder.tvCommentThird = (TextView) convertView.findViewById(R.id.comment_content_3);
			viewsHolder.tvCommentMore = convertView.findViewById(R.id.comment_more);
			viewsHolder.dividerViewFir  = convertView.findViewById(R.id.iv_divider_1);
			viewsHolder.dividerViewSec = convertView.findViewById(R.id.iv_divider_2);
			viewsHolder.dividerViewThir = convertView.findViewById(R.id.iv_divider_3);
			// LinkMovementMethod makes clickable spans inside the comment text respond to taps
			// instead of being inert text.
			viewsHolder.tvCommentFir.setMovementMethod(LinkMovementMethod.getInstance());
			viewsHolder.tvCommentSec.setMovementMethod(LinkMovementMethod.getInstance());
			viewsHolder.tvCommentThird.setMovementMethod(LinkMovementMethod.getInstance());
			
			// The holder is stored under an id key rather than with setTag(Object), so it can sit
			// beside other tags on the same view.
			convertView.setTag(R.id.id_view_holder, viewsHolder);
		}
		// Counts need only the basic info. Time, author, link card and comments need the PB wave,
		// and the comment list also needs the basic info for its total text-comment count.
		if(waveInfo.getDBWave() != null){                                     //此判断是为了防止出现空指针
			if(waveInfo.getDBWave().getBasicInfo() != null){
				initCommentLikeCount(viewsHolder,waveInfo.getDBWave().getBasicInfo());
			}
			
			if(waveInfo.getDBWave().getPBWave() != null){
				viewsHolder.createTime.setText(DateFormatUtil.getCircleDate(waveInfo.getDBWave().getPBWave().getCreatedAt()));
				initUserInfo(viewsHolder,waveInfo);
				initContent(viewsHolder,waveInfo);
				if(waveInfo.getDBWave().getBasicInfo() != null){
					// The server-side total is passed along so the comment list can tell whether
					// more comments exist than it shows.
					initCommentList(viewsHolder,waveInfo.getCommentInfos(),waveInfo.getDBWave().getBasicInfo().getTextCommentCount());
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Resets the comment area to its empty state. getView calls it on every reused row before
	 * binding.
	 */
	public void clearViewCache(ViewsHolder viewsHolder){
		viewsHolder.tvCommentFir.setVisibility(View.GONE);
		viewsHolder.tvCommentSec.setVisibility(View.GONE);
		viewsHolder.tvCommentMore.setVisibility(View.GONE);
		viewsHolder.tvCommentThird.setVisibility(View.GONE);
		viewsHolder.dividerViewFir.setVisibility(View.GONE);
		viewsHolder.dividerViewSec.setVisibility(View.GONE);
		viewsHolder.dividerViewThir.setVisibility(View.GONE);
	}
	/**
	 * Caches view lookups so that findViewById runs only once per inflated row.
	 */
	private class ViewsHolder {
		
		
		TextView titleView;
		TextView linkContentView;
		ImageView linkImage;
		
		TextView createTime;
		TextView textContent;
		ImageView avatar;
		TextView authorName;
		TextView likeCount;
		TextView commentCount;
		ImageView likeTagView;
		LinearLayout commentList;
		View likeContainer;
		View makeCommentContainer;
		View linkContainer;
		
		/**
		 * There are three fixed comment slots plus a "more" view, with dividers shown only between
		 * the slots in use.
		 */
		TextView tvCommentFir;
		TextView tvCommentSec;
		TextView tvCommentThird;
		View tvCommentMore;
		View dividerViewFir;
		View dividerViewSec;
		View dividerViewThir;
	}
	
	/**
	 * 初始化链接内容
	 * @param viewsHolder
	 * @param	waveInfo
	 */
	private void initContent(ViewsHolder viewsHolder,WaveInfo waveInfo){
		// The wave type picks the caption: 1 is a news post, 3 an announcement, and 5 a shared
		// link. Only type 5 makes the user's description line visible, and any other type leaves
		// the caption text as it was.
		if (waveInfo.getWaveType() == 1) {
			viewsHolder.textContent.setText("发布了一条新闻");
			viewsHolder.linkContentView.setVisibility(View.GONE);
		} 
		if (waveInfo.getWaveType() == 3) {
			viewsHolder.textContent.setText("发布了一条公告");
			viewsHolder.linkContentView.setVisibility(View.GONE);
		}
		if (waveInfo.getWaveType() == 5) {
			viewsHolder.textContent.setText("分享了一个链接");
			viewsHolder.linkContentView.setVisibility(View.VISIBLE);
		}
		// ContentBodyUtils.getLink pulls the link from the body's item list and may return null.
		// In that case the title is cleared and the loader gets a null URL, so the row does not
		// keep the previous link's title.
		if(waveInfo != null && waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null && waveInfo.getDBWave().getPBWave().getBody() != null){	//做了空指针校验
			final Circle.PBWaveBody.Item.Link link = ContentBodyUtils.getLink(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
			if (link != null) {
				if (link.getTitle() != null) {
					viewsHolder.titleView.setText(link.getTitle());
				}
				if (link.getPictureUrl() != null) {
					GImageLoader.getInstance().getImageLoader().displayImage(link.getPictureUrl(), viewsHolder.linkImage, GImageLoader.getInstance().getCirlceLinkImageOptions() ,new ImgLoaderNormalDisplayListener());
				}
			} else {
				viewsHolder.titleView.setText("");
				GImageLoader.getInstance().getImageLoader().displayImage(null, viewsHolder.linkImage, GImageLoader.getInstance().getCirlceLinkImageOptions() ,new ImgLoaderNormalDisplayListener());
			}
			String content = ContentBodyUtils.getLinkCustommerDescribe(waveInfo.getDBWave().getPBWave().getBody().getItemsList());
			// The description shows only for type 5 with non-empty text. Any other case hides it,
			// including a type 5 wave with no description.
			if(waveInfo.getWaveType() == 5 && !TextUtils.isEmpty(content)){
				viewsHolder.linkContentView.setText(content);
			}else{
				viewsHolder.linkContentView.setVisibility(View.GONE);
			}
			// The listener captures the final link, so a wave without a link ignores taps on the
			// card.
			viewsHolder.linkContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (link == null) {
						return;
					}
					Intent intent = new Intent(context, ActSolviniaCircleWebView.class);
					// Type 5 opens the URL unchanged and also passes the title. Other types append
					// "&type=1" and pass no title, so a URL ending in "?id=7" opens as
					// "?id=7&type=1".
					if (waveInfo.getWaveType() == 5) {
						intent.putExtra("URL", link.getUrl());
						intent.putExtra("PIC", link.getPictureUrl());
						intent.putExtra("TITLE", link.getTitle());
					} else {
						intent.putExtra("URL", link.getUrl() + "&type=1");
						intent.putExtra("PIC", link.getPictureUrl());
					}
					context.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 初始化用户信息
	 * @param viewsHolder
	 * @param 	waveInfo
	 */
	private void initUserInfo(ViewsHolder viewsHolder,WaveInfo waveInfo){
		String avatarUrl = "";
		String nameString = "";
		if (waveInfo.isSendedBySystem()) {
			Circle.PBSystemSender systemSender = waveInfo.getDBWave().getPBWave().getSystemSender();
			if (systemSender != null) {
				avatarUrl = systemSender.getAvatarUrl();
				nameString = systemSender.getName();
			}
		} else if (waveInfo.getUserInfo() != null && !TextUtils.isEmpty(waveInfo.getUserInfo().getName())) {
			avatarUrl = waveInfo.getUserInfo().getAvatar();
			nameString = waveInfo.getUserInfo().getName();
		} else {
			if (waveInfo.getDBWave() != null && waveInfo.getDBWave().getPBWave() != null) {
				getUserInfoBySocket(waveInfo.getDBWave().getPBWave().getSenderPassportId());
			} 
		}
		
		//systemSender 为系统信息的对象类型,姓名分别为avatarUrl,name
		if (waveInfo.isSendedBySystem()) {	//系统
			GImageLoader.getInstance().getImageLoader().displayImage(avatarUrl,viewsHolder.avatar, GImageLoader.getInstance().getCircleOrgAvatarImageOptions(), new ImgLoaderNormalDisplayListener());
		} else {	//人员信息
			GImageLoader.getInstance().getImageLoader().displayImage(avatarUrl,viewsHolder.avatar, GImageLoader.getInstance().getAvatarOptions() ,new ImgLoaderNormalDisplayListener());
		}
		// This guards against a null name so the label is cleared rather than left with a previous
		// row's author.
		if (nameString != null) {
			viewsHolder.authorName.setText(nameString);
		} else {
			viewsHolder.authorName.setText("");
		}
		// Both the avatar and the name open the same home page. A person passes only the sender
		// passport id. A system sender passes its id, avatar URL and name together with the system
		// page type, because it has no user profile to load.
		viewsHolder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!waveInfo.isSendedBySystem()) {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
					intent.putExtra("type",ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
					intent.putExtra("system_avatar", waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
					intent.putExtra("system_name", waveInfo.getDBWave().getPBWave().getSystemSender().getName());
					intent.putExtra("type",ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
					context.startActivity(intent);
				}
			}
		});
		// This repeats the avatar listener, so any change to the home-page extras must be made in
		// both places.
		viewsHolder.authorName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!waveInfo.isSendedBySystem()) {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSenderPassportId());
					intent.putExtra("type",ActSolviniaPersonalHomePage.TYPE_PERSONAL_HOME_PAGE);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ActSolviniaPersonalHomePage.class);
					intent.putExtra("author_id", waveInfo.getDBWave().getPBWave().getSystemSender().getId());
					intent.putExtra("system_avatar", waveInfo.getDBWave().getPBWave().getSystemSender().getAvatarUrl());
					intent.putExtra("system_name", waveInfo.getDBWave().getPBWave().getSystemSender().getName());
					intent.putExtra("type",ActSolviniaPersonalHomePage.TYPE_SYSTEM_SENDER_HOME_PAGE);
					context.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 初始化点赞、评论计数
	 * @param 	viewsHolder
	 * @param   pbWaveAbstract
	 */
	private void initCommentLikeCount(ViewsHolder viewsHolder,Circle.PBWaveAbstract pbWaveAbstract){
		// Zero or negative counts show the short "like" and "comment" labels instead of a number.
		// For example, 0 likes shows the label and 12 shows "12".
		if (pbWaveAbstract.getLikeCommentCount() > 0) {
			viewsHolder.likeCount.setText(String.valueOf(pbWaveAbstract.getLikeCommentCount()));			
		} else {
			viewsHolder.likeCount.setText("赞");			
		}
		
		// The liked state for the current cookie user is stored as the icon's tag, and that same
		// view is handed to onClickLike when tapped.
		viewsHolder.likeTagView.setTag(Boolean.valueOf(waveInfo.isLiked(SolviniaCookie.getInstance().getUserId())));
		if (waveInfo.isLiked(SolviniaCookie.getInstance().getUserId()) ) {
			viewsHolder.likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
		} else {
			viewsHolder.likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
		}
		
		if (pbWaveAbstract.getTextCommentCount() > 0) {
			viewsHolder.commentCount.setText(String.valueOf(pbWaveAbstract.getTextCommentCount()));
		} else {
			viewsHolder.commentCount.setText("评");
		}
		// These listeners capture this bind's holder and wave, so they must be set on every bind
		// or a reused row would act on the old wave.
		viewsHolder.likeContainer.setOnClickListener(new  View.OnClickListener(){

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
	 * 初始化评论列表
	 * @param 	viewsHolder
	 * @param   commentInfos
	 * @param   count
	 */
	private void initCommentList(ViewsHolder viewsHolder,List<CommentInfo> commentInfos,int count){
		// A null or empty list hides the whole comment area. One item fills the first slot, and
		// two items fill two slots with the first divider. At least MAX_COMMENT_COUNT items fill
		// three slots with two dividers, and the third divider and "more" view appear only when
		// the total count exceeds MAX_COMMENT_COUNT.
		if (commentInfos == null) {
			viewsHolder.commentList.setVisibility(View.GONE);
		} else if(commentInfos.size() <= 0){
			viewsHolder.commentList.setVisibility(View.GONE);
		}else {
			viewsHolder.commentList.setVisibility(View.VISIBLE);
			if (commentInfos.size() == 1) {
				viewsHolder.tvCommentFir.setVisibility(View.VISIBLE);
				if(commentInfos.get(0).getCommentStringBuilder() != null){
					// The SPANNABLE buffer keeps the builder's spans, which LinkMovementMethod
					// needs in order to react to taps.
					viewsHolder.tvCommentFir.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
			} else if (commentInfos.size() == 2) {
				viewsHolder.tvCommentFir.setVisibility(View.VISIBLE);
				viewsHolder.tvCommentSec.setVisibility(View.VISIBLE);
				viewsHolder.dividerViewFir.setVisibility(View.VISIBLE);
				if(commentInfos.get(0).getCommentStringBuilder() != null){
					viewsHolder.tvCommentFir.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
				if(commentInfos.get(1).getCommentStringBuilder() != null){
					viewsHolder.tvCommentSec.setText(commentInfos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
			} else if (commentInfos.size() >= MAX_COMMENT_COUNT) {
				viewsHolder.tvCommentFir.setVisibility(View.VISIBLE);
				viewsHolder.tvCommentSec.setVisibility(View.VISIBLE);
				viewsHolder.tvCommentThird.setVisibility(View.VISIBLE);
				viewsHolder.dividerViewFir.setVisibility(View.VISIBLE);
				viewsHolder.dividerViewSec.setVisibility(View.VISIBLE);
				// The comparison uses the server total, not the list size, so a list of exactly
				// MAX_COMMENT_COUNT items still shows "more" when the wave has further comments.
				if(count > MAX_COMMENT_COUNT){
					viewsHolder.dividerViewThir.setVisibility(View.VISIBLE);
					viewsHolder.tvCommentMore.setVisibility(View.VISIBLE);
				}
				if(commentInfos.get(0).getCommentStringBuilder() != null){
					viewsHolder.tvCommentFir.setText(commentInfos.get(0).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
				if(commentInfos.get(1).getCommentStringBuilder() != null){
					viewsHolder.tvCommentSec.setText(commentInfos.get(1).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
				if(commentInfos.get(2).getCommentStringBuilder() != null){
					viewsHolder.tvCommentThird.setText(commentInfos.get(2).getCommentStringBuilder(), TextView.BufferType.SPANNABLE);
				}
			} 
		}
	}
}
