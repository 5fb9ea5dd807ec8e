/*
 * Adds HTTP requests to the base controller: the map-based request methods convert form and path
 * maps into send entities and hand them to HttpUtil, with this control as the default listener.
 * When a reply arrives, onHttpReturn sorts it into a transport failure, a non-success HTTP code,
 * an empty body, a server-reported failure or a success. Failures show a toast and call
 * onHttpReturnError, while success goes to the abstract typed onHttpReturn. Either way, a
 * refresh-list fragment is then told that refreshing has finished.
 */
package com.solvinia.android.ui.control;

import android.text.TextUtils;

import com.solvinia.android.bean.response.AbstractServerResponse;
import com.solvinia.android.http.HttpUtil;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.HttpSendEntity;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.library.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.BaseRefreshListFragment;
import com.solvinia.android.ui.BaseRefreshSectionListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseHttpControl<T extends AbstractServerResponse, F extends BaseFragment>
		extends BaseControl<F> implements HttpUtil.OnHttpReponseListener<T> {

	/**
	 * 异步HTTP请求
	 * 
	 * @param urlContant
	 *            需要访问的Http地址
	 * @param sessionId
	 *            请求id
	 * @param formParamterEntities
	 *            body参数，没有可以为null
	 * @param paramterEntities
	 *            path参数，没有可以为null
	 * @param entityClass
	 *            返回的响应类
	 */
	public HttpUtil.EasyHttpAsyncTask<T> doAsyncHttpRequest(UrlConstant urlContant,
			Object sessionId, Map<String, String> formParamterEntities,
			Map<String, String> paramterEntities, Class<T> entityClass) {
		// Uses this control as the listener, so the reply comes back through onHttpReturn below.
		return doAsyncHttpRequest(urlContant, sessionId,
				formParamterEntities, paramterEntities, entityClass, this);
	}

	/**
	 * 异步HTTP请求
	 * 
	 * @param urlContant
	 *            需要访问的Http地址
	 * @param sessionId
	 *            请求id
	 * @param formParamterEntities
	 *            body参数，没有可以为null
	 * @param paramterEntities
	 *            path参数，没有可以为null
	 * @param entityClass
	 *            返回的响应类
	 */
	public HttpUtil.EasyHttpAsyncTask<T> doAsyncHttpRequest(UrlConstant urlContant,
			Object sessionId, Map<String, String> formParamterEntities,
			Map<String, String> paramterEntities, Class<T> entityClass,
			HttpUtil.OnHttpReponseListener<T> listener) {
		// A null map stays null for both parameter kinds, so HttpUtil receives null rather than an
		// empty list.
		List<ParamSendEntity> pathParamEntities = getParamEnties(paramterEntities);
		List<SendEntity> child = getParamSendEnties(formParamterEntities);
		return HttpUtil.doAsyncHttpRequest(urlContant, null, sessionId, child,
				pathParamEntities, entityClass, listener);
	}

	/**
	 * Returns null for a null map or if conversion throws, and an empty list for an empty map;
	 * entries follow the map's key iteration order.
	 */
	public static List<SendEntity> getParamSendEnties(
			Map<String, String> formParamterEntities) {
		try {
			if (formParamterEntities == null) {
				return null;
			} else {
				// Each key becomes one form entity whose body is the map value, which may be null.
				List<SendEntity> child = new ArrayList<SendEntity>();
				Iterator<String> keys = formParamterEntities.keySet()
						.iterator();

				String key;

				while (keys.hasNext()) {
					key = keys.next();
					HttpSendEntity send = new HttpSendEntity();
					send.setParaName(key);
					send.setContenBody(formParamterEntities.get(key));
					child.add(send);
				}
				return child;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<ParamSendEntity> getParamEnties(
			Map<String, String> paramterEntities) {
		try {
			if (paramterEntities == null) {
				return null;
			} else {
				List<ParamSendEntity> pathParamEntities = new ArrayList<ParamSendEntity>();
				Iterator<String> keys = paramterEntities.keySet().iterator();

				String key;

				while (keys.hasNext()) {
					key = keys.next();
					ParamSendEntity entity = new ParamSendEntity();
					entity.setParaName(key);
					entity.setContenBody(paramterEntities.get(key));
					pathParamEntities.add(entity);
				}
				return pathParamEntities;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Called by HttpUtil with the reply for the request identified by sessionId.
	 */
	@Override
	public void onHttpReturn(HttpUtil.EasyHttpResponse<T> reponse, Object sessionId) {
		// Off by default, so the loading dialog stays open unless a subclass returns true or
		// dismisses it itself.
		if (autoDismissInteractDialog()) {
			dismissInteractingProgressDialog();
		}
		// Checks run in order and only the first failing one applies: a null reply, then a
		// non-success HTTP code, then a missing body, then the body's own status.
		if (reponse == null) {
			showNetWorkErrorToast();
			onHttpReturnError();
		} else if (reponse.getHttpCode() != HttpUtil.HTTP_CODE_SUCCESS) {
			// 系统级别错误
			showNetWorkErrorToast(reponse.getHttpCode());
			onHttpReturnError();
		} else if (reponse.getResponseEntity() == null) {
			showNetWorkErrorToast();
			onHttpReturnError();
		} else if (!reponse.getResponseEntity().isStatusSuccess()) {
			// 服务器级别错误
			if (!TextUtils.isEmpty(reponse.getResponseEntity().getInfo())) {
				// The server's info text is preferred; when it is empty, getDefaultToast supplies
				// a string resource id instead.
				showShortToast(reponse.getResponseEntity().getInfo());
			} else {
				showShortToast(getDefaultToast());
			}
			onHttpReturnError();
		} else {
			// Only a reply that passes every check reaches the subclass, together with the URL
			// constant echoed back in the reply.
			onHttpReturn(reponse.getUrl(), reponse.getResponseEntity(),
					sessionId);
		}
		// Runs after both success and failure, so a pull-to-refresh indicator stops whatever the
		// outcome.
		if (getFragment() instanceof BaseRefreshListFragment) {
			((BaseRefreshListFragment) getFragment()).onRefreshComplete();
		}
		if (getFragment() instanceof BaseRefreshSectionListFragment) {
			((BaseRefreshSectionListFragment) getFragment())
					.onRefreshComplete();
		}
	}

	/**
	 * 接口业务处理
	 * 
	 * @param urlContant
	 *            访问的地址
	 * @param responseEntity
	 *            返回响应
	 * @param sessionId
	 *            需要记住的sessionid
	 */
	protected abstract void onHttpReturn(UrlConstant urlContant,
			T responseEntity, Object sessionId);

	protected void onHttpReturnError() {

	}

	/**
	 * 判断是否自动关闭加载Dialog
	 * 
	 * @return
	 */
	protected boolean autoDismissInteractDialog() {
		return false;
	}

	/**
	 * 请求失败后提示的消息
	 */
	protected int getDefaultToast() {
		// Subclasses can return another string resource for the fallback message on
		// server-reported failures.
		return R.string.network_error_try_later;
	}

	/**
	 * 网络错误提示
	 */
	@Override
	protected void showNetWorkErrorToast() {
		showNetWorkErrorToast(-1);
	}

	/**
	 * 网络错误提示
	 * 
	 * @param statusCode
	 */
	@Override
	protected void showNetWorkErrorToast(int statusCode) {
		// Replaces the base mapping: an auth-failure code shows auth_error, and a JSON-failure
		// code shows a literal hint only when the is_debug boolean resource is true (otherwise
		// nothing). Every other code, such as -1 from the no-arg form, shows
		// network_error_try_later.
		if (statusCode == HttpUtil.HTTP_CODE_AUTH_FAIL) {
			this.showShortToast(R.string.auth_error);
		} else if (statusCode == HttpUtil.HTTP_CODE_JSON_FAIL) {
			if (getContext().getResources().getBoolean(R.bool.is_debug)) {
				showShortToast("Json Parse Error. Check LogCat");
			}
		} else {
			this.showShortToast(R.string.network_error_try_later);
		}
	}
}
