/*
 * Builds circle requests for waves and wave comments as protobuf messages and sends them. Each
 * request goes to SolviniaProtobufUtils.getRequestFrame, which wraps it as a typed extension of a
 * PBFrame tagged with a command, and the frame then goes to SolviniaProtobufHttpClient.send, which
 * posts its bytes. The current user id from SolviniaCookie fills the sender fields, and
 * getRequestFrame puts the same id on the frame. Text, picture and link content become PBWaveBody
 * items through the private helpers, while uploadFile takes the separate multipart upload path. No
 * state is kept between calls.
 */
package com.solvinia.circle.http;

import android.text.TextUtils;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.circle.utils.ContentBodyUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Static helpers that build a circle request, wrap it in a PBFrame and post it through
 * SolviniaProtobufHttpClient. Each call returns at once, and the outcome arrives only through the
 * given handler.
 */
public class CircleHttpClinet {

	/**
	 * 赞新鲜事，使用评论的方式
	 * @param waveId 要赞的wave的id
	 * @param responseHandler 异步回调函数
	 */
	public static void likeWave(long waveId, AsyncHttpResponseHandler responseHandler) {
		// A like has no content of its own, so its body holds one empty item rather than being
		// left unset.
		Circle.PBWaveBody.Item.Builder itemBuilder = Circle.PBWaveBody.Item.newBuilder();
		
		Circle.PBWaveBody.Builder bodyBuilder = Circle.PBWaveBody.newBuilder()
				.addItems(itemBuilder);
		
		Circle.PBWaveComment.Builder commentBuilder = Circle.PBWaveComment
				.newBuilder();
		
		commentBuilder.setFromPassportId(SolviniaCookie.getInstance().getUserId());
		// A like is sent on the comment command, and only the Type_Like value sets it apart from a
		// text comment. Unlike commentWave, it sets no createdAt.
		commentBuilder.setType(Circle.PBWaveComment.Type.Type_Like);
		commentBuilder.setWaveId(waveId);
		commentBuilder.setBody(bodyBuilder);
		
		
		Circle.PBSendWaveCommentReq sendWaveCommentReq = Circle.PBSendWaveCommentReq.newBuilder()
				.setComment(commentBuilder).build();
		
		
		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(Frame.PBFrame.Cmd.Cmd_SendWaveComment, Circle.sendWaveCommentReq, sendWaveCommentReq);
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	
	/**
	 * 评论说说
	 */
	public static void commentWave(Long waveId, Long replyTo, String text, AsyncHttpResponseHandler responseHandler)
	{
		// ContentBodyUtils splits the raw text into body items, so one comment can carry several
		// items.
		List<Circle.PBWaveBody.Item> itemList = parseWaveText(text);
		Circle.PBWaveBody.Builder bodyBuilder = Circle.PBWaveBody.newBuilder().addAllItems(itemList);

		Circle.PBWaveComment.Builder commentBuilder = Circle.PBWaveComment
				.newBuilder();

		commentBuilder.setFromPassportId(SolviniaCookie.getInstance().getUserId());
		commentBuilder.setType(Circle.PBWaveComment.Type.Type_Comment);
		// createdAt is the device clock in milliseconds, not a server time.
		commentBuilder.setCreatedAt(System.currentTimeMillis());
		commentBuilder.setWaveId(waveId);
		// Without replyTo, toPassportId stays unset, so the comment goes to the wave rather than
		// to a user.
		if (replyTo != null)
			commentBuilder.setToPassportId(replyTo);
		commentBuilder.setBody(bodyBuilder);

		Circle.PBSendWaveCommentReq sendWaveCommentReq = Circle.PBSendWaveCommentReq
				.newBuilder().setComment(commentBuilder).build();

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_SendWaveComment,
				Circle.sendWaveCommentReq, sendWaveCommentReq);
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}
	
	/**
	 * 删除当前用户的评论信息，发送comment id
	 */
	public static void deleteComments(List<Long> commentIds,
			AsyncHttpResponseHandler responseHandler) {

		Circle.PBDeleteWaveCommentReq.Builder deleteWaveComment = Circle.PBDeleteWaveCommentReq
				.newBuilder();
		// The list is added as given, so several comments can be deleted in one request.
		deleteWaveComment.addAllWaveCommentIds(commentIds);
		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_DeleteWaveComment,
				Circle.deleteWaveCommentReq, deleteWaveComment.build());
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}
	
	/**
	 * 删除当前用户新鲜事
	 */
	public static void deleteWaves(List<Long> waveIds,
			AsyncHttpResponseHandler responseHandler) {

		Circle.PBDeleteWaveReq.Builder deleteWave = Circle.PBDeleteWaveReq.newBuilder();
		deleteWave.addAllWaveIds(waveIds);

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_DeleteWave, Circle.deleteWaveReq,
				deleteWave.build());

		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}
	
	

	/* 
	 * 发送新鲜事
	 */
	public static void sendWave(String text, List<Circle.PBWaveBody.Item.Picture> pictures, AsyncHttpResponseHandler responseHandler) {
		Circle.PBWaveBody.Builder waveBodyBuilder = Circle.PBWaveBody.newBuilder();

		// Text items are added before picture items, so a wave's body always lists its text first.
		waveBodyBuilder.addAllItems(parseWaveText(text));
		waveBodyBuilder.addAllItems(parseWaveImage(pictures));

		Circle.PBWave.Builder waveBuilder = Circle.PBWave.newBuilder();
		

		waveBuilder.setBody(waveBodyBuilder);
		
		waveBuilder.setSenderPassportId(SolviniaCookie.getInstance().getUserId());
		
		// Type_Common marks a text and picture wave; sendLinkWave uses Type_Link and the same send
		// command.
		waveBuilder.setType(Circle.PBWave.Type.Type_Common);
		
		Circle.PBSendWaveReq reqBody = Circle.PBSendWaveReq.newBuilder()
				.setWave(waveBuilder)
				.build();
		
		
		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_SendWave,
				Circle.sendWaveReq, reqBody);
		
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}
	

	/* 
	 * 发送链接分享新鲜事
	 */
	public static void sendLinkWave(String content, String linkUrl,
			String linkTitle, String linkPicurl,
			AsyncHttpResponseHandler responseHandler) {

		Circle.PBWaveBody.Builder waveBodyBuilder = Circle.PBWaveBody.newBuilder();

		// The whole link share becomes a single Type_Link item; see parseLinkWaveText.
		waveBodyBuilder.addAllItems(parseLinkWaveText(content,
				linkTitle, linkPicurl, linkUrl));

		
		Circle.PBWave.Builder waveBuilder = Circle.PBWave.newBuilder();

		waveBuilder.setBody(waveBodyBuilder);

		waveBuilder.setSenderPassportId(SolviniaCookie.getInstance().getUserId());

		waveBuilder.setType(Circle.PBWave.Type.Type_Link);

		Circle.PBSendWaveReq reqBody = Circle.PBSendWaveReq.newBuilder()
				.setWave(waveBuilder).build();

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_SendWave,
				Circle.sendWaveReq, reqBody);
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}


	/**
	 * 上传图片和语音文件
	 * @param filePath 需要上传的文件路径
	 * @param responseHandler 异步回调函数
	 */
	public static void uploadFile (String filePath, AsyncHttpResponseHandler responseHandler) {
		// If no file exists at filePath, the method returns without sending and without calling
		// responseHandler.
		File file = new File (filePath);
		if (file.exists()) {
			// Any of the three exceptions below is only printed, so the handler is not told about
			// the failure.
			try {
				SolviniaProtobufHttpClient.UploadFileCircle(file, SolviniaCookie.getInstance().getUserId(), 
						ApplicationUtil.getApplicationContext(), responseHandler);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * 获取系统发送者的新鲜事id列表
	 * @param page 分页
	 * @param id id值，此id号之前的wave（用于分页）
	 * @param systemSenderId 园区类型系统发送者的id
	 * @param responseHandler 异步回调函数
	 */
	public static void fetchSystemSenderWaveIds(Integer page, Long id, 
			Long systemSenderId, AsyncHttpResponseHandler responseHandler) {
		Circle.PBFetchWaveIdsReq.Builder fetchWaveIds = Circle.PBFetchWaveIdsReq.newBuilder();

		// Each filter is set only when its argument is non-null; unset fields leave the server to
		// apply its own defaults.
		if (id != null) {
			fetchWaveIds.setBeforeWaveId(id);
		}
		if (page != null) {
			fetchWaveIds.setPage(page);
		}

		// The sender is always typed Type_Park, so systemSenderId is read as a park sender's id.
		if (systemSenderId != null ) {
			Circle.PBSystemSender.Builder systemSenderBuilder = Circle.PBSystemSender.newBuilder();
			systemSenderBuilder.setId(systemSenderId);
			systemSenderBuilder.setType(Circle.PBSystemSender.Type.Type_Park);

			fetchWaveIds
			.setSystemSender(systemSenderBuilder);
		}

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_FetchWaveIds, Circle.fetchWaveIdsReq,
				fetchWaveIds.build());
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}

	/**
	 * 获取新鲜事id列表
	 * @param page 分页
	 * @param id id值，此id号之前的wave（用于分页）
	 * @param authorId 作者passport id
	 */
	public static void fetchWaveIds(Integer page, Long id, Long authorId, AsyncHttpResponseHandler responseHandler)
	{
		Circle.PBFetchWaveIdsReq.Builder fetchWaveIds = Circle.PBFetchWaveIdsReq.newBuilder();

		if (id != null)
		{
			fetchWaveIds.setBeforeWaveId(id);
		}
		if (page != null)
		{
			fetchWaveIds.setPage(page);
		}

		// authorId narrows the list to one sender's waves; with null, no sender filter is sent.
		if( authorId != null )
		{
			fetchWaveIds.setSenderPassportId(authorId);
		}

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(Frame.PBFrame.Cmd.Cmd_FetchWaveIds, Circle.fetchWaveIdsReq, fetchWaveIds.build());
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	/**
	 * 获取园区的新鲜事列表
	 * @param page 分页
	 * @param systemSenderId 园区类型系统发送者的id
	 * @param responseHandler 异步回调函数
	 */
	public static void fetchWaveIdsForPark(Integer page,
			Long systemSenderId, AsyncHttpResponseHandler responseHandler) {
		// This uses PBFetchAllWavesReq and Cmd_FetchParkWaves, not the wave id request used by the
		// two methods above.
		Circle.PBFetchAllWavesReq.Builder fetchAllWaves = Circle.PBFetchAllWavesReq
				.newBuilder();
		
		Circle.PBSystemSender.Builder systemSender = Circle.PBSystemSender.newBuilder();
		
		if (systemSenderId != null) {
			systemSender.setId(systemSenderId);
		}
		// The park type is set even when systemSenderId is null, so the request always carries a
		// system sender, with or without an id.
		systemSender.setType(Circle.PBSystemSender.Type.Type_Park);
	
		fetchAllWaves.setSystemSender(systemSender);

		if (page != null) {
			fetchAllWaves.setPage(page);
		}

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_FetchParkWaves,
				Circle.fetchAllWavesReq, fetchAllWaves.build());
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}

	/**
	 * Takes the ids returned by the fetchWaveIds calls and requests the full waves in one frame.
	 */
	public static void fetchWaves(List<Long> waveIds,
			AsyncHttpResponseHandler responseHandler) {

		Circle.PBFetchWavesReq.Builder fetchWaves = Circle.PBFetchWavesReq.newBuilder();

		fetchWaves.addAllWaveIds(waveIds);

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_FetchWaves,
				Circle.fetchWavesReq, fetchWaves.build());
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}
	
	/**
	 * 得到评论列表的id号
	 */
	public static void fetchWaveCommentIds(Long waveId, Integer page, 
			Long beforeCommentId, AsyncHttpResponseHandler responseHandler) {

		Circle.PBFetchWaveCommentIdsReq.Builder fetchWaveCommentIdsReq = Circle.PBFetchWaveCommentIdsReq.newBuilder();

		if(waveId != null ) {
			fetchWaveCommentIdsReq.setWaveId(waveId);
		}

		if(page != null) {
			fetchWaveCommentIdsReq.setPage(page);
		}

		if(beforeCommentId != null) {
			// beforeCommentId is sent as beforeTextCommentId, the paging cursor for the comment
			// list.
			fetchWaveCommentIdsReq.setBeforeTextCommentId(beforeCommentId);
		}

		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_FetchWaveCommentIds,
				Circle.fetchWaveCommentIdsReq, fetchWaveCommentIdsReq.build());

		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				responseHandler);
	}

	/**
	 * 评论id列表，具体内容
	 */
	public static void fetchWaveComments(List<Long> waveIds, AsyncHttpResponseHandler responseHandler) {

		Circle.PBFetchWaveCommentReq.Builder fetchWaveCommentReq = Circle.PBFetchWaveCommentReq.newBuilder();

		// Whatever the parameter's name, the list is sent as comment ids, typically those returned
		// by fetchWaveCommentIds.
		fetchWaveCommentReq.addAllCommentIds(waveIds);
		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_FetchWaveComment, Circle.fetchWaveCommentReq, 
				fetchWaveCommentReq.build());

		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(), 
				responseHandler);
	}
	
	private static List<Circle.PBWaveBody.Item> parseWaveText(String text)
	{
		return ContentBodyUtils.getContentItems(text);
	}

	/**
	 * A null list gives an empty result, and pictures with an empty URL are dropped. For example,
	 * three pictures with URLs "a", "" and "b" yield two Type_Picture items.
	 */
	private static List<Circle.PBWaveBody.Item> parseWaveImage(List<Circle.PBWaveBody.Item.Picture> pictures )
	{
		List<Circle.PBWaveBody.Item> imageItems = new ArrayList<Circle.PBWaveBody.Item>();
		if (pictures != null)
			for (Circle.PBWaveBody.Item.Picture picture : pictures)
			{
				if (!TextUtils.isEmpty(picture.getPictureUrl()))
				{
					Circle.PBWaveBody.Item.Builder itemBuilder = Circle.PBWaveBody.Item.newBuilder();
					// The URL is copied onto the item and the whole Picture message is attached as
					// well.
					itemBuilder.setPictureUrl(picture.getPictureUrl());
					itemBuilder.setType(Circle.PBWaveBody.Item.Type.Type_Picture);
					itemBuilder.setPicture(picture);

					imageItems.add(itemBuilder.build());
				}
			}


		return imageItems;
	}
	
	/**
	 * Always returns exactly one item. content, title and picture URL are optional, but linkurl
	 * has no null check, and generated protobuf setters reject null.
	 */
	private static List<Circle.PBWaveBody.Item> parseLinkWaveText(String content, String linktitle, String linkPicurl, String linkurl)
	{
		List<Circle.PBWaveBody.Item> contentItems = new ArrayList<Circle.PBWaveBody.Item>();
		Circle.PBWaveBody.Item.Builder itemBuilder = Circle.PBWaveBody.Item.newBuilder();
		itemBuilder.setType(Circle.PBWaveBody.Item.Type.Type_Link);
		if (content != null)
			itemBuilder.setText(content);

		Circle.PBWaveBody.Item.Link.Builder linkBuilder = Circle.PBWaveBody.Item.Link.newBuilder();

		if (linktitle != null)
			linkBuilder.setTitle(linktitle);

		if (linkPicurl != null)
			linkBuilder.setPictureUrl(linkPicurl);

		linkBuilder.setUrl(linkurl);

		itemBuilder.setLink(linkBuilder.build());

		contentItems.add(itemBuilder.build());

		return contentItems;
	}
	
	/*
	 * 清除我在圈子中的提醒
	 */
	public static void clearNotification() {
		// Passing null for both the extension and its value gives a frame carrying only the
		// command and the passport id.
		Frame.PBFrame req = SolviniaProtobufUtils.getRequestFrame(
				Frame.PBFrame.Cmd.Cmd_ClearMyWaveComment, null, null);
		// Nobody can observe the result, because it goes to a handler that discards both success
		// and failure.
		SolviniaProtobufHttpClient.send(req, ApplicationUtil.getApplicationContext(),
				new HttpResponseHandlerPlaceHolder());
	}
	
	/**
	 * An empty handler for fire-and-forget requests such as clearNotification.
	 */
	private static class HttpResponseHandlerPlaceHolder extends AsyncHttpResponseHandler
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			
		}
	}
}
