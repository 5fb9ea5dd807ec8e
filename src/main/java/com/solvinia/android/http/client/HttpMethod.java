/*
 * Maps each HTTP verb to a factory that turns a base URI plus parameter and body data into an
 * Apache HttpClient request. Each list-based overload first appends the parameters to the URI as a
 * query string built by getParams. POST and PUT then attach a body: either a multipart entity that
 * getEntity assembles from SendEntity parts, or an HttpEntity passed in directly. GET and DELETE
 * never carry a body.
 */
package com.solvinia.android.http.client;

import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.ParamSendEntity;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * 
 * 常用的http方法
 * 
 */
public enum HttpMethod {

	GET {
		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, List<SendEntity> sendEntities, List<ParamSendEntity> paramEntities) {
			String params = getParams(paramEntities);
			try {
				// If the joined string is not a valid URI, the exception is only printed and the
				// request goes to the original URI without the parameters.
				uri = new URI(uri.toString() + params);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return new HttpGet(uri);
		}

		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, HttpEntity sendEntities, List<ParamSendEntity> paramEntities) {
			// The given entity is ignored and the list overload runs with no parts, so only the
			// query parameters reach the request.
			return getHttpRequestBase(uri, (List<SendEntity>) null, paramEntities);
		}
	},
	POST {
		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, List<SendEntity> sendEntities, List<ParamSendEntity> paramEntities) {
			String params = getParams(paramEntities);
			try {
				uri = new URI(uri.toString() + params);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			HttpPost httpost = new HttpPost(uri);
			HttpEntity entity = getEntity(sendEntities);
			// getEntity returns null for a null or empty list, and then the POST is sent without a
			// body.
			if (entity != null) {
				httpost.setEntity(entity);
			}
			return httpost;
		}

		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, HttpEntity sendEntities, List<ParamSendEntity> paramEntities) {
			String params = getParams(paramEntities);
			try {
				uri = new URI(uri.toString() + params);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			HttpPost httpost = new HttpPost(uri);
			if (sendEntities != null) {
				httpost.setEntity(sendEntities);
			}
			return httpost;
		}
	},
	PUT {
		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, List<SendEntity> sendEntities, List<ParamSendEntity> paramEntities) {
			String params = getParams(paramEntities);
			try {
				uri = new URI(uri.toString() + params);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			HttpPut httpPut = new HttpPut(uri);
			HttpEntity entity = getEntity(sendEntities);
			if (entity != null) {
				httpPut.setEntity(entity);
			}
			return httpPut;
		}

		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, HttpEntity sendEntities, List<ParamSendEntity> paramEntities) {
			try {
				// A null parameter list leaves the URI as it is; getParams(null) would also return
				// an empty string, so both branches give the same URI.
				if (paramEntities == null) {
					uri = new URI(uri.toString());
				} else {
					String params = getParams(paramEntities);
					uri = new URI(uri.toString() + params);
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			HttpPut httpPut = new HttpPut(uri);
			if (sendEntities != null) {
				httpPut.setEntity(sendEntities);
			}
			return httpPut;
		}
	},
	DELETE {
		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, List<SendEntity> sendEntities, List<ParamSendEntity> paramEntities) {
			String params = getParams(paramEntities);
			try {
				uri = new URI(uri.toString() + params);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			// As with GET, only the query string is used and the parts list is never read.
			return new HttpDelete(uri);
		}

		@Override
		public HttpRequestBase getHttpRequestBase(URI uri, HttpEntity sendEntities, List<ParamSendEntity> paramEntities) {
			return null;
		}

	};
	public static final String QUESTION_MARK = "?";

	/**
	 * Builds the request from multipart parts; parameters always go into the query string, never
	 * into the body.
	 */
	abstract public HttpRequestBase getHttpRequestBase(URI uri, List<SendEntity> sendEntities, List<ParamSendEntity> paramEntities);

	/**
	 * Variant that takes a body the caller has already built instead of multipart parts.
	 */
	abstract public HttpRequestBase getHttpRequestBase(URI uri, HttpEntity sendEntities, List<ParamSendEntity> paramEntities);

	private static MultipartEntity getEntity(List<SendEntity> sendEntities) {
		MultipartEntity entity = null;
		if (sendEntities != null && sendEntities.size() > 0) {
			entity = new MultipartEntity();
			for (SendEntity sendEntity : sendEntities) {
				// Each part is named by getParaName, and its content body is cast to ContentBody,
				// so a SendEntity holding any other body type throws ClassCastException here.
				entity.addPart(sendEntity.getParaName(), (ContentBody) sendEntity.getContenBody());
			}
		}
		return entity;
	}

	/**
	 * Returns an empty string for a null or empty list; otherwise returns "?" followed by
	 * name=value pairs joined with &, so the pairs (q, "a b") and (n, "1") give "?q=a+b&n=1".
	 */
	private static String getParams(List<ParamSendEntity> sendEntities) {
		StringBuilder paramEntities = new StringBuilder("");
		if (null != sendEntities) {
			try {
				if (sendEntities.size() > 0) {
					paramEntities.append(QUESTION_MARK);
					for (SendEntity sendEntity : sendEntities) {
						//心部分需要进行URL编码
						paramEntities.append(sendEntity.getParaName() + "=" + URLEncoder.encode(sendEntity.getContenBody().toString(), "utf-8") + "&");
					}
					// Cuts off the trailing & that the loop leaves after the last pair.
					return paramEntities.toString().substring(0, paramEntities.length() - 1);
				}
					
			} catch (Exception e) {
				// The partial output is thrown away and the string is rebuilt with the raw values,
				// without URL encoding.
				e.printStackTrace();
				//出错还需要继续
				paramEntities = new StringBuilder();
				paramEntities.append(QUESTION_MARK);
				if (sendEntities != null && sendEntities.size() > 0) {
					for (SendEntity sendEntity : sendEntities) {
						paramEntities.append(sendEntity.getParaName() + "=" + sendEntity.getContenBody() + "&"); 
					}
					return paramEntities.toString().substring(0, paramEntities.length() - 1);
				}
			}
		}
		// Reached when the list is null or empty; the empty string leaves the URI unchanged.
		return paramEntities.toString();
	}

}
