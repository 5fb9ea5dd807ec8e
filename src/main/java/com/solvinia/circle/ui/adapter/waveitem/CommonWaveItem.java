/*
 * Supplies the comment, like and unlike actions that concrete wave row items build on. A like tap
 * flips the heart icon and its Boolean tag at once and plays an animation, then sends either a
 * like request or a request deleting the user's stored like comment. The response handlers parse a
 * protobuf frame, treat an empty detail string as success, write the returned comment or the
 * deleted ids into the comment and wave tables, and notify content URIs so observing views
 * refresh. A non-empty detail from a posted comment or like is shown as a toast.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.circle.bean.ui.WaveInfo;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.widget.LikeAnimationEffect;
import com.solvinia.circle.ui.widget.WaveCommentInputDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class CommonWaveItem extends WaveItem {

	public static int MAX_COMMENT_COUNT = 3;

	public CommonWaveItem(WaveInfo wave, Context context) {
		super(wave, context);
	}
	
	/**
	 * 评论
	 */
	protected void onClickComment(WaveInfo waveInfo) {
		showCommentInputDialog(waveInfo);
	}

	/**
	 * Returns silently if the wave, its DB record or its basic info is missing; the dialog is
	 * opened for the wave id with null as its third argument.
	 */
	protected void showCommentInputDialog(WaveInfo waveInfo) {
		if (waveInfo == null || waveInfo.getDBWave() == null
				|| waveInfo.getDBWave().getBasicInfo() == null)
			return;

		long waveId = waveInfo.getDBWave().getBasicInfo().getWaveId();
		WaveCommentInputDialog makeCommentDialog = new WaveCommentInputDialog(
				context, waveId, null);
		makeCommentDialog.show();
	}
	/**
	 * 点赞
	 */
	protected void onClickLike(WaveInfo waveInfo, final ImageView likeTagView) {
		// The view's tag must already hold a Boolean; a null tag fails on unboxing.
		boolean isLiked = (Boolean) likeTagView.getTag();

		if (!isLiked) {
			likeTagView.setImageResource(R.drawable.ic_liked_count_tag);
		} else {
			likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
		}
		// The tag is flipped before any request is sent, so the next tap sees the new state.
		likeTagView.setTag(!isLiked);
		// 执行点赞动画
		new LikeAnimationEffect(1f, 1.5f, likeTagView)
				.startAnim();

		// Which request is sent depends on the tag as it was before this tap.
		if (!isLiked) {
			// The like is sent with the comment handler: on success the returned comment is stored
			// and the wave row updated; this failure override reverts the icon and the tag to not
			// liked.
			CircleHttpClinet.likeWave(waveInfo.getDBWave().getPBWave().getId(),
				new PostCommentResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						likeTagView.setImageResource(R.drawable.ic_like_hollow_tag);
						likeTagView.setTag(false);
					}
				});
		} else {
			// Unliking needs the id of the user's like comment; when it is 0 or absent, only the
			// icon and tag change and no request is sent.
			if (waveInfo.getDBWave() != null
					&& waveInfo.getDBWave().getBasicInfo() != null
					&& waveInfo.getDBWave().getBasicInfo()
							.getYouLikeCommentId() > 0) {
				long likeId = waveInfo.getDBWave().getBasicInfo()
						.getYouLikeCommentId();
				List<Long> likeIds = new ArrayList<Long>();
				likeIds.add(likeId);
				// The like is removed by deleting that one comment id, wrapped in a one-element
				// list.
				CircleHttpClinet.deleteComments(likeIds,
						new UnlikeWaveResponseHandler(waveInfo.getDBWave()
								.getBasicInfo().getWaveId()));
			}
		}
	}

	protected class PostCommentResponseHandler extends
			AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(
					responseBody, Circle.sendWaveCommentResp);
			// A null frame is ignored; an empty detail means success, and any other detail is the
			// server's message, shown as a toast.
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBSendWaveCommentResp postCommentResp = frame.getExtension(Circle.sendWaveCommentResp);
				if (postCommentResp != null && postCommentResp.getComment() != null) {
					List<Circle.PBWaveComment> pbComments = new ArrayList<Circle.PBWaveComment>();
					pbComments.add(postCommentResp.getComment());
					List<Uri> notifyUris = new ArrayList<Uri>();
					notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
					notifyUris.add(SolviniaUris.URI_WAVE);
					CircleCommentTable.updateCommentsAndNotify(pbComments, notifyUris);
					// Updates the wave's stored basic info for the posted comment, notifying the
					// same two URIs.
					CircleWaveTable.updateBasicInfoForPostComment(
							postCommentResp.getComment(), notifyUris);
				}
			}  else if (frame != null && !TextUtils.isEmpty(frame.getDetail())){
				Toast.makeText(context, frame.getDetail(), Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * The base handler ignores failures; the like call overrides this method to roll the icon
		 * back.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
	}
	
	protected class UnlikeWaveResponseHandler extends AsyncHttpResponseHandler {

		/**
		 * Kept so that a successful delete can also mark this wave as unliked in the wave table.
		 */
		private long waveId;
		
		public UnlikeWaveResponseHandler(long waveId) {
			this.waveId = waveId;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.deleteWaveCommentResp);
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBDeleteWaveCommentResp resp = frame.getExtension(Circle.deleteWaveCommentResp);
				// Uses the ids the server reports as deleted, not the ids that were requested.
				List<Long> commentIds = resp.getDeletedWaveCommentIdsList();
				if (commentIds != null) {
					// 通知界面更新
					List<Uri> notifyUris = new ArrayList<Uri>();
					// Comment and wave tables both change, so observers of the comment, wave and
					// both user-info URIs are notified.
					notifyUris.add(SolviniaUris.URI_COMMENT);
					notifyUris.add(SolviniaUris.URI_COMMENT_USERINFO);
					notifyUris.add(SolviniaUris.URI_WAVE);
					notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
					CircleCommentTable.deleteWaveCommentsAndNotify(commentIds, notifyUris);
					CircleWaveTable.unlikeAndNotify(waveId, notifyUris);
					
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// Failure is only logged; the icon and tag stay in the unliked state already set.
			if (error != null) {
				LogUtil.i("Sam CircleTimeLineFragment", error.getMessage());
			}
		}
	}
	protected void getUserInfoBySocket(long uid) {
		// Asks the user-info processor for this uid with a null second argument, so no result
		// comes back to this item.
		SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(uid, null);
	}
}
