/*
 * A protobuf response listener that caches the raw response body in SharedPreferences under a key
 * each subclass supplies. onStart reads the cache before the request runs and passes any decodable
 * bytes to onCacheReturn. onPreProcessSuccess overwrites the entry with the new bytes as Base64.
 * The failure and error callbacks do nothing at this level.
 */
package com.module.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.common.MyApplication;
import com.common.http.ProtobufHttpResponseListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public abstract class CachedPBHttpRespListenr extends ProtobufHttpResponseListener {
	public static final String SP_NAME = "CACHE_PARK_MANAGER";
	/**
	 * This is true only after onStart found an entry that decoded.
	 */
	private boolean hitCachce = false;

	@Override
	public void onStart() {
		super.onStart();

		// check cache or not
		SharedPreferences sp = MyApplication.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String cache = sp.getString(getCacheKey(), "");
		if (TextUtils.isEmpty(cache)) {
			hitCachce = false;
		} else {
			byte[] data;
			try {
				// It decodes with NO_WRAP, the same flag used when the entry is written.
				data = Base64.decode(cache, Base64.NO_WRAP);
			} catch (IllegalArgumentException e) {
				// entries written in an older format can't be decoded
				data = null;
			}
			hitCachce = data != null;
			if (hitCachce) {
				onCacheReturn(data);
			}
		}
	}

	protected abstract String getCacheKey();

	/**
	 * 如果有缓存，那么会回调此方法
	 * 
	 * @param cache
	 */
	protected abstract void onCacheReturn(byte[] cache);

	@Override
	public void onPreProcessSuccess(ByteString result) throws InvalidProtocolBufferException {
		if (result != null) {

			// cache data
			SharedPreferences sp = MyApplication.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			// commit writes synchronously, so the entry is stored before this callback returns.
			sp.edit().putString(getCacheKey(), Base64.encodeToString(result.toByteArray(), Base64.NO_WRAP)).commit();
		}
	}

	@Override
	public void onPreProcessFailure(ByteString results) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
