package com.solvinia.oa.common.http;

import android.os.AsyncTask;

import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.chat.processor.BaseProcessor;
import com.solvinia.oa.common.bean.SolviniaOAServerBaseBean;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.codehaus.jackson.JsonParseException;

public class SolviniaOAHttpUtil {
	
	/**
	 * The negative codes are local failures. Other codes come from the server or from the
	 * HttpException message.
	 */
	public final static int HTTP_CODE_FAIL = -1 ;
	public final static int HTTP_CODE_JSON_FAIL = -2;
	public final static int HTTP_CODE_AUTH_FAIL = 401 ;
	public final static int HTTP_CODE_SUCCESS = 200 ;
	
	public static <T extends SolviniaOAServerBaseBean> EasyHttpAsyncTask<T> doAsyncHttpRequest(UrlConstant url,HashMap<String, String> pathParams,SolviniaOABaseRequest request	,
			List<ParamSendEntity> paramEntities ,Class<T> responseType,OnHttpReponseListener<T> reponseListener){
		
		// A null object makes doInBackground take the postToServer branch. The request is kept
		// only to hand back to the listener.
		EasyHttpAsyncTask<T> task = new EasyHttpAsyncTask<T>(url, pathParams, null,paramEntities,responseType, reponseListener);
		task.setRequest(request);
		task.execute();
		return task ;
	}
	
	
	/**
	 * Java reflection gives no fixed field order, and static or synthetic fields are included. A
	 * null value, or one that cannot be read, is sent as the string "null".
	 */
	public static List<ParamSendEntity> getParamSendEnties(SolviniaOABaseRequest object){
		List<ParamSendEntity> params = new ArrayList<ParamSendEntity>();
		Field[] fields = object.getClass().getDeclaredFields() ;
		for(Field f : fields){
			ParamSendEntity param = new ParamSendEntity() ;
			String paraName = f.getName() ;
			// Lets private request fields be read.
			f.setAccessible(true);
			Object value = null ;
			try {
				value = f.get(object);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			String contentBody = String.valueOf(value) ;
			param.setParaName(paraName);
			param.setContenBody(contentBody);
			params.add(param) ;
		}
		return params ;
	}
	
	/**
	 * 异步执行的AsyncTask
	 */
	public static class EasyHttpAsyncTask<T extends SolviniaOAServerBaseBean> extends AsyncTask<Void, Void, EasyHttpResponse<T>>{
		private UrlConstant url ;
		private HashMap<String, String> context ;
		private Object object ;
		private Class<T> responseType ;
		private OnHttpReponseListener<T> listener ;
		private List<ParamSendEntity> paramEntities ;
		private SolviniaOABaseRequest request ;
		
		public EasyHttpAsyncTask(UrlConstant url,HashMap<String, String> context,SolviniaOABaseRequest object , 
				List<ParamSendEntity> paramEntities,Class<T> responseType,OnHttpReponseListener<T> listener){
			this.listener = listener ;
			this.url = url ;
			this.context = context;
			this.object = object ;
			this.paramEntities = paramEntities ;
			this.responseType = responseType ;
		}
		@Override
		protected EasyHttpResponse<T> doInBackground(Void... params) {
			EasyHttpResponse<T> response = new EasyHttpResponse<T>();
			response.setUrl(url);
			try{
				T reponseEntity = null ;
				if(null == object){
					reponseEntity = (T)BaseProcessor.postToServer(url,context, (List)null, paramEntities,responseType); 
				}else{
					reponseEntity = BaseProcessor.postToServerForJson(url, context, object, paramEntities, responseType);
				}
				response.setResponseEntity(reponseEntity);
				// Success is marked only after the entity has been parsed and stored.
				response.setHttpCode(HTTP_CODE_SUCCESS);
		    }catch(ConnectException ce){
		    	ce.printStackTrace();
		    	response.setHttpCode(HTTP_CODE_FAIL);
		    }catch(HttpException he){
		    	he.printStackTrace();
		    	// The exception message is taken as the status code, e.g. "401" maps to
		    	// HTTP_CODE_AUTH_FAIL.
		    	response.setHttpCode(Integer.valueOf(he.getMessage()));
		    }catch(JsonParseException e){
		    	e.printStackTrace();
		    	response.setHttpCode(HTTP_CODE_JSON_FAIL);
		    }catch(Exception e){
		    	e.printStackTrace();
		    	response.setHttpCode(HTTP_CODE_FAIL);
		    }
			return response;
		}
		
		@Override
		protected void onPostExecute(EasyHttpResponse<T> result) {
			//通过打回调的方式把返回值传进
			if(null != listener){
				listener.onHttpReturn(result,request == null ? null : request);
			}
		}
		public void setRequest(SolviniaOABaseRequest request) {
			this.request = request;
		}
		
	}
	
	
	public interface OnHttpReponseListener<E extends SolviniaOAServerBaseBean>{
		void onHttpReturn(EasyHttpResponse<E> response , SolviniaOABaseRequest request);
	}
	
	public static class  EasyHttpResponse<T extends SolviniaOAServerBaseBean> {
		private UrlConstant url;
		private T responseEntity;
		private int httpCode;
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
