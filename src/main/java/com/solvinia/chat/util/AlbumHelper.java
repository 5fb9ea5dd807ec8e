package com.solvinia.chat.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solvinia.chat.util.photo.PhotoAlbumBean;
import com.solvinia.chat.util.photo.PhotoSelectBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped by folder (bucket), for the picture
 * picker. Results are kept until a refresh is asked for.
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private Context context;
	private Map<String, PhotoAlbumBean> buckets = new LinkedHashMap<String, PhotoAlbumBean>();
	private int totalCount;
	private boolean loaded;

	public static synchronized AlbumHelper getInstance() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
	}

	/** The folders with their pictures, newest first; refresh re-reads the media store. */
	public List<PhotoAlbumBean> getImagesBucketList(boolean refresh) {
		if (refresh || !loaded) {
			buildImagesBucketList();
		}
		return new ArrayList<PhotoAlbumBean>(buckets.values());
	}

	/** Number of pictures found by the last read. */
	public int getTotalCount() {
		return totalCount;
	}

	private void buildImagesBucketList() {
		buckets.clear();
		totalCount = 0;
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				String name = cursor.getString(1);
				PhotoAlbumBean bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new PhotoAlbumBean();
					bucket.setAlbumName(name);
					bucket.setImageList(new ArrayList<PhotoSelectBean>());
					buckets.put(name, bucket);
				}
				bucket.getImageList().add(new PhotoSelectBean("file://" + path));
				bucket.imageNum++;
				totalCount++;
			}
			loaded = true;
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
