/*
 * Runs an HTTP post on an AsyncTask and reports the outcome on the main thread. The static helpers
 * build an EasyHttpAsyncTask, set its extra data and JSON mode, and execute it. doInBackground
 * calls AbstractProcessor either with form and file entities or with one object sent as JSON. It
 * wraps the parsed entity and a status code in an EasyHttpResponse, which onPostExecute hands to
 * the listener with the extra data.
 */
package com.solvinia.android.http;

import android.os.AsyncTask;

import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.processor.AbstractProcessor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonProcessingException;

public class HttpUtil {
	public static final String DEFAULT_ENCODING = "UTF-8";

	public static final int HTTP_CODE_SUCCESS = 200;

	public static final int HTTP_CODE_AUTH_FAIL = 401;

	/**
	 * Negative codes mark local failures, kept apart from real HTTP statuses such as 200 and 401.
	 */
	public static final int HTTP_CODE_JSON_FAIL = -2;

	public static final int HTTP_CODE_FAIL = -1;

	/**
	 * EntityUtils falls back to UTF-8 only when the entity declares no charset of its own.
	 */
	public static String getEntityString(HttpEntity entity)
			throws ParseException, IOException {
		return EntityUtils.toString(entity, HttpUtil.DEFAULT_ENCODING);
	}

	public interface OnHttpReponseListener<T> {
		public void onHttpReturn(final EasyHttpResponse<T> entity,
				Object extraData);
	}

	/**
	 * The body object slot is passed as null, so the task's object stays null and the listener
	 * receives this call's object argument as extra data.
	 */
	public static <T> EasyHttpAsyncTask<T> doAsyncHttpRequest(
			final UrlConstant url, final HashMap<String, String> context,
			final Object object, List<SendEntity> sendEntityList,
			List<ParamSendEntity> paramEntityList, final Class<T> responseType,
			final OnHttpReponseListener<T> listener) {
		EasyHttpAsyncTask<T> asyncTask = new EasyHttpAsyncTask<T>(url, context,
				null, sendEntityList, paramEntityList, responseType,
				listener);
		asyncTask.setExtraData(object);
		asyncTask.execute();

		return asyncTask;
	}

	/**
	 * The posted object doubles as the extra data, so the listener gets the request object back
	 * with the response.
	 */
	public static <T> EasyHttpAsyncTask<T> doAsyncHttpRequestJson(
			final UrlConstant url, final HashMap<String, String> context,
			final Object postEntityObj, List<ParamSendEntity> paramEntityList,
			final Class<T> responseType, final OnHttpReponseListener<T> listener) {
		EasyHttpAsyncTask<T> asyncTask = new EasyHttpAsyncTask<T>(url, context,
				postEntityObj, null, paramEntityList, responseType, listener);
		asyncTask.setExtraData(postEntityObj);
		asyncTask.setPostJson(true);
		asyncTask.execute();
		return asyncTask;
	}

	public static class EasyHttpAsyncTask<T> extends
			AsyncTask<Void, Void, EasyHttpResponse<T>> {

		private Object extraData;

		private OnHttpReponseListener<T> listener;

		private UrlConstant url;

		private List<SendEntity> sendEntities;

		private List<ParamSendEntity> paramEntities;

		private HashMap<String, String> context;

		private Object object;

		private Class<T> responseType;

		private boolean postJson = false;

		public EasyHttpAsyncTask(UrlConstant url,
				HashMap<String, String> context, Object object,
				List<SendEntity> sendEntities,
				List<ParamSendEntity> paramEntities, Class<T> responseType,
				OnHttpReponseListener<T> listener) {
			this.listener = listener;
			this.url = url;
			this.context = context;
			this.object = object;

			this.sendEntities = sendEntities;

			this.paramEntities = paramEntities;
			this.responseType = responseType;
		}

		@Override
		protected EasyHttpResponse<T> doInBackground(Void... params) {
			// Same outcome codes as SolviniaOAHttpUtil: parsed entity with 200, else the failure code.
			EasyHttpResponse<T> response = new EasyHttpResponse<T>();
			response.setUrl(url);
			try {
				// postJson is read here on the worker thread, so setPostJson must run before
				// execute.
				response.setResponseEntity(postJson
						? AbstractProcessor.postToServerForJson(url, context, object, paramEntities, responseType)
						: AbstractProcessor.postToServer(url, context, sendEntities, paramEntities, responseType));
				response.setHttpCode(HTTP_CODE_SUCCESS);
			} catch (HttpException e) {
				// The exception message is read as the status, so a message of "401" yields 401,
				// matching HTTP_CODE_AUTH_FAIL.
				response.setHttpCode(Integer.valueOf(e.getMessage()));
			} catch (JsonProcessingException e) {
				response.setHttpCode(HTTP_CODE_JSON_FAIL);
			} catch (Exception e) {
				// JsonProcessingException is caught before this general clause, so JSON errors get
				// -2 while any other failure gets -1.
				response.setHttpCode(HTTP_CODE_FAIL);
			}
			return response;
		}

		/**
		 * Runs on the main thread; with no listener the response is dropped, and a null extraData
		 * falls back to the request object.
		 */
		@Override
		protected void onPostExecute(EasyHttpResponse<T> result) {
			if (listener == null) {
				return;
			}
			listener.onHttpReturn(result, extraData == null ? object
					: extraData);
		}

		public void setExtraData(Object request) {
			extraData = request;
		}

		public void setPostJson(boolean postJson) {
			this.postJson = postJson;
		}

		public boolean isPostJson() {
			return postJson;
		}

	}

	/**
	 * responseEntity stays null on any failure, so check httpCode against HTTP_CODE_SUCCESS before
	 * reading it.
	 */
	public static class EasyHttpResponse<T> {
		private T responseEntity;

		private int httpCode;

		private UrlConstant url;

		public T getResponseEntity() {
			return responseEntity;
		}

		public void setResponseEntity(T responseEntity) {
			this.responseEntity = responseEntity;
		}

		public int getHttpCode() {
			return httpCode;
		}

		public void setHttpCode(int httpCode) {
			this.httpCode = httpCode;
		}

		public UrlConstant getUrl() {
			return url;
		}

		public void setUrl(UrlConstant url) {
			this.url = url;
		}

	}
}
