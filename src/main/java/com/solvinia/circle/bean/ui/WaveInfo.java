/*
 * Adapts a stored post to what the post list shows: it pairs a DBWave, built from the parsed wave
 * and its abstract row, with the author's names, and derives type, image count, image URLs, like
 * state and top comments on demand. Each derived value is cached in a field whose sentinel (-1 or
 * null) means not yet computed, so a sentinel result is recomputed on every call while any other
 * result stays fixed for the instance. makeWaveInfosFromCursor builds instances from a query
 * cursor, and the static check methods do the work behind the cached getters.
 */
package com.solvinia.circle.bean.ui;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.db.CircleCommentTable;
import com.solvinia.circle.http.SolviniaProtobufHttpClient;

import solvinia.protobuf.circle.Circle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的UI信息
 * 
 */
public class WaveInfo implements Serializable {
	private static final long serialVersionUID = 7448658643334062616L;

	private DBWave dbWabe;

	private UserInfoWithAllName authorInfo;

	/**
	 * Transient, so it comes back null after deserialization and getCommentInfos reloads it from
	 * the comment table.
	 */
	private transient List<CommentInfo> commentInfos;

	private int waveType = -1;

	private int imageCount = -1;

	private ArrayList<String> imageUrls = null;

	private ArrayList<String> imageUrlsThumbnails = null;

	/**
	 * 构造方法,创建一个普通的帖子
	 */
	public WaveInfo() {
	}

	/**
	 * Wraps the red packet as the only field of a new wave and passes a null abstract to DBWave.
	 */
	public WaveInfo(solvinia.protobuf.circle.Circle.PBRedPacket pbRedPacket) {
		Circle.PBWave.Builder waveBuilder = Circle.PBWave.newBuilder();
		waveBuilder.setRedPacket(pbRedPacket);

		DBWave dbWave = new DBWave(waveBuilder.build(), null);
		setDBWave(dbWave);
	}

	public int getWaveType() {
		// -1 doubles as "not computed", so while no wave is loaded the lookup repeats on each
		// call.
		if (waveType == -1 && dbWabe != null
				&& dbWabe.getPBWave() != null) {
			waveType = dbWabe.getPBWave().getType().getNumber();
		}
		return waveType;
	}

	/**
	 * 将从DB中读出的Cursor,转化为帖子的UI对象列表
	 * 
	 * @param chatCursor
	 * @return
	 */
	public static List<WaveInfo> makeWaveInfosFromCursor(Cursor chatCursor) {
		List<WaveInfo> waveInfos = null;
		if (chatCursor == null) {
			waveInfos = null;
		} else {
			waveInfos = new ArrayList<WaveInfo>();
			// Rewinds first so a cursor delivered again is read from its first row.
			chatCursor.moveToPosition(-1);
			while (chatCursor.moveToNext()) {
				WaveInfo waveInfo = new WaveInfo();
				try {
					waveInfo.authorInfo = UserInfoWithAllName.readFromCursor(chatCursor);
					byte[] pbWaveBlob = chatCursor.getBlob(chatCursor
							.getColumnIndex("_wave"));
					Circle.PBWave pbWave = null;
					// A row with no _wave blob keeps a null wave and is dropped below; a blob that
					// fails to parse skips the row through the catch.
					if (pbWaveBlob != null) {
						pbWave = Circle.PBWave.parseFrom(pbWaveBlob);
					}
					Circle.PBWaveAbstract pbWaveAbstract = DBWave
							.readBasicInfo(chatCursor);
					DBWave dbWave = new DBWave(pbWave, pbWaveAbstract);
					waveInfo.setDBWave(dbWave);
					if(dbWave.getPBWave()!=null) {
						waveInfos.add(waveInfo);
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		}

		return waveInfos;
	}

	public static int checkImageCount(DBWave dbWabe) {
		int imageCount = -1;

		if (dbWabe != null && dbWabe.getPBWave() != null) {
			Circle.PBWaveBody body = dbWabe.getPBWave().getBody();
			if (body != null) {
				// Zero rather than -1 once a body exists: items with picture URLs "a", "" and "b"
				// give 2, and a body of only text items gives 0.
				imageCount = 0;
				List<Circle.PBWaveBody.Item> items = body.getItemsList();
				String pictureUrl;
				for (Circle.PBWaveBody.Item item : items) {
					pictureUrl = item.getPictureUrl();
					if (!TextUtils.isEmpty(pictureUrl)) {
						imageCount++;
					}
				}
			}
		}
		return imageCount;
	}

	/**
	 * 取得图片链接<br/>
	 * 如果不是图片帖子或者解析有误,则返回null
	 * 
	 * @param isThumbnail
	 *            true:取的缩略图Url false:取的原图Url
	 * @return
	 */
	public static ArrayList<String> checkOutImageUrls(DBWave dbWabe,
			boolean isThumbnail) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (dbWabe == null) {
			imageUrls = null;
		} else if (dbWabe.getPBWave() == null) {
			imageUrls = null;
		} else {
			Circle.PBWaveBody body = dbWabe.getPBWave().getBody();
			if (body == null) {
				imageUrls = null;
			} else {
				List<Circle.PBWaveBody.Item> items = body.getItemsList();
				String pictureUrl;
				for (Circle.PBWaveBody.Item item : items) {
					pictureUrl = item.getPictureUrl();
					if (!TextUtils.isEmpty(pictureUrl)) {
						// With pictureUrl "p1", a thumbnail entry is CIRCLE_FILE_DOWNLOAD_URL +
						// "p1_thumbnail" and an original entry is CIRCLE_FILE_DOWNLOAD_URL + "p1";
						// URLs keep item order.
						if (isThumbnail) {
							imageUrls
									.add(SolviniaProtobufHttpClient.CIRCLE_FILE_DOWNLOAD_URL
											+ pictureUrl + "_thumbnail");
						} else {
							imageUrls
									.add(SolviniaProtobufHttpClient.CIRCLE_FILE_DOWNLOAD_URL
											+ pictureUrl);
						}
					}
				}
			}
		}

		return imageUrls;
	}

	/**
	 * 取得图片数目<br/>
	 * 如果不是图片帖子或者解析有误,则返回-1
	 * 
	 * @return
	 */
	public int getImageCount() {
		if (imageCount == -1) {
			imageCount = checkImageCount(dbWabe);
		}

		return imageCount;
	}

	/**
	 * 取得原图链接<br/>
	 * 如果不是图片帖子或者解析有误,则返回null
	 * 
	 * @return
	 */
	public ArrayList<String> getImageUrls() {
		// Only null triggers a recheck, so an empty list from a post with no pictures is cached,
		// while null from a missing wave is retried.
		if (imageUrls == null) {
			imageUrls = checkOutImageUrls(dbWabe, false);
		}

		return imageUrls;
	}

	public ArrayList<String> getImageThumbnailUrls() {
		if (imageUrlsThumbnails == null) {
			imageUrlsThumbnails = checkOutImageUrls(dbWabe, true);
		}

		return imageUrlsThumbnails;
	}

	/**
	 * 是否被当前用户点赞
	 * 
	 * @param uid
	 * @return
	 */
	public boolean isLiked(long uid) {
		boolean isLiked = false;
		// Liked means the abstract records a positive youLikeCommentId.
		if (getDBWave() != null && getDBWave().getBasicInfo() != null
				&& getDBWave().getBasicInfo().getYouLikeCommentId() > 0) {
			isLiked = true;
		}
		return isLiked;
	}

	public DBWave getDBWave() {
		return dbWabe;
	}

	public void setDBWave(DBWave dbWabe) {
		this.dbWabe = dbWabe;
	}

	public UserInfoWithAllName getUserInfo() {
		return authorInfo;
	}

	public void setUserInfo(UserInfoWithAllName userInfo) {
		this.authorInfo = userInfo;
	}

	/**
	 * 是否是系统帖
	 * 
	 * @return
	 */
	public boolean isSendedBySystem() {
		// A system post needs a system sender whose id is above zero; any missing link in the
		// chain gives false.
		if (dbWabe == null || dbWabe.getPBWave() == null
				|| dbWabe.getPBWave().getSystemSender() == null
				|| dbWabe.getPBWave().getSystemSender().getId() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取帖子的评论
	 * 
	 * @return
	 */
	public List<CommentInfo> getCommentInfos() {
		// Loaded once: one table query per top text comment id, in list order, skipping ids whose
		// comment is absent or has no parsed body. Later table changes do not reach this cached
		// list.
		if (commentInfos == null) {
			commentInfos = new ArrayList<CommentInfo>();
			if (dbWabe != null && dbWabe.getBasicInfo() != null) {
				Circle.PBWaveAbstract basicInfo = dbWabe.getBasicInfo();
				if (basicInfo != null) {
					for (Long commentId : basicInfo.getTopTextCommentIdsList()) {
						CommentInfo comment = CircleCommentTable
								.queryComment(commentId);
						if (comment != null && comment.getPbComment() != null) {
							commentInfos.add(comment);
						}
					}
				}
			}
		}

		return commentInfos;
	}
}
