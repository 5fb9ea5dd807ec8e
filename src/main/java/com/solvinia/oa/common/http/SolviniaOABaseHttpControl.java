package com.solvinia.oa.common.http;

import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.oa.common.bean.SolviniaOAServerBaseBean;
import com.solvinia.oa.common.http.SolviniaOAHttpUtil.EasyHttpAsyncTask;
import com.solvinia.oa.common.http.SolviniaOAHttpUtil.EasyHttpResponse;
import com.solvinia.oa.common.http.SolviniaOAHttpUtil.OnHttpReponseListener;

import java.util.HashMap;
import java.util.List;

/**
 * HTTP服务control类用的基类
 */
public class SolviniaOABaseHttpControl<T extends SolviniaOAServerBaseBean,F extends BaseFragment> extends BaseControl<F> implements OnHttpReponseListener<T> {

	/**
	 * 初始的调用方法
	 * @param url 接口URL
	 * @param request 接口请求内容
	 * @param responseType 接口返回内容
	 * @return 提供了异步线程的错误处理
	 */
	public EasyHttpAsyncTask<T> doAsyncHttpRequest(UrlConstant url,SolviniaOABaseRequest request,Class<T> responseType){
		// Every declared field of the request's own class becomes a string parameter. Inherited
		// fields are not included.
		List<ParamSendEntity> paramEntities = SolviniaOAHttpUtil.getParamSendEnties(request);
		// The path parameters are empty. Results go to this control's onHttpReturn.
		return SolviniaOAHttpUtil.doAsyncHttpRequest(url,new HashMap<String,String>(),request,paramEntities,responseType,this);
	}

	/**
	 * Same request, but results go to the given listener instead of this control.
	 */
	public EasyHttpAsyncTask<T> doAsyncHttpRequest(UrlConstant url,SolviniaOABaseRequest request,Class<T> responseType,OnHttpReponseListener<T> listener){
		List<ParamSendEntity> paramEntities = SolviniaOAHttpUtil.getParamSendEnties(request);
		return SolviniaOAHttpUtil.doAsyncHttpRequest(url,new HashMap<String,String>(),request,paramEntities,responseType,listener);
	}
	
	

	/**
	 * Empty by default. Results of the first overload are dropped unless this is overridden.
	 */
	@Override
	public void onHttpReturn(EasyHttpResponse<T> response, SolviniaOABaseRequest request) {
		
	}
}
