/*
 * Base for per-entity processors that map objects of type E to rows of one SQLite table and
 * exchange data with the server. Subclasses supply the row mapping, the table name and a change
 * hook. The async methods wrap an object or where clause in a ContentValuesExecute or
 * ContentValuesBulkExecute carrying this class and a command, and hand it to
 * DatabaseManager.doDatabaseUpdateExecute. Those executors look the processor up by class and call
 * back into getContentValues, getTableName, onSaveOrUpdate and onNotifyDatabaseChangedAction. The
 * static postToServer methods send a request, turn a failed status into an exception and parse the
 * JSON reply into the requested class.
 */
package com.solvinia.android.processor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.http.HttpUtil;
import com.solvinia.android.http.SolviniaHttpClient;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.entity.PageEntity;
import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.android.utils.LogUtil;

import java.net.ConnectException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpStatus;

/**
 * 是IM的实现AbstractProcessor的基类
 * 
 */
public abstract class AbstractProcessor<E> {
	protected final boolean IS_DEBUG = false;

	/* -----------------------------------------------------------------------------------------
	 * ************************************
	 * **** 数据库操作封装部分 begin ****
	 * ************************************
	 * -----------------------------------------------------------------------------------------
	 */

	/**
	 * 把所有对象转换为ContentValues
	 * 
	 * @param obj
	 * @return
	 */
	abstract public ContentValues getContentValues(@SuppressWarnings("unchecked") E obj);

	/**
	 * 获取数据库表名
	 * 
	 * @return
	 */
	abstract public String getTableName();

	/**
	 * 当数据库有数据变化的时候出发刷新对应页面的数据刷新
	 */
	abstract public void onNotifyDatabaseChangedAction();

	/**
	 * 保存或更新对象, 若是不可直接使用数据库replace操作(如有联表操作的情况,等需求).覆写该函数处理
	 * 
	 * @param obj
	 * @param db
	 * @return
	 */
	public long onSaveOrUpdate(@SuppressWarnings("unchecked") E obj, SQLiteDatabase db) {
		long id = -1;
		// A null result means the object cannot be stored, so the method returns -1 without
		// touching the database, the same value replace gives on error.
		ContentValues cv = getContentValues(obj);
		if (cv == null) {
			return id;
		}
		String tableName = getTableName();
		// Locking on this processor serialises replace calls made through the same instance across
		// threads.
		synchronized (this) {
			id = db.replace(tableName, null, cv);
		}
		return id;
	}

	/**
	 * 异步保存或更新对应obj数据到数据库中
	 * 
	 * @param obj
	 */
	public void asyncSaveOrUpdateToDB(final E obj) {
		// The two-argument constructor selects CMD_REPLACE, which leads back into onSaveOrUpdate,
		// so a subclass override of it also applies here.
		doDatabaseUpdateExecute(new ContentValuesExecute<E>(obj, (Class<AbstractProcessor>) getClass()));
	}

	/**
	 * 异步保存或忽略(即若同一批次中该批数据已经存在则不需要插入数据)
	 * 
	 * @param obj
	 * @param whereClause
	 * @param queryParams
	 */
	public void asyncSaveOrIgnoreToDB(final E obj, String whereClause, String[] queryParams) {
		// The executor runs whereClause as a query on this table and inserts only when no row
		// matches. A null whereClause matches every row, so any existing row suppresses the
		// insert.
		doDatabaseUpdateExecute(new ContentValuesExecute<E>(obj, whereClause, queryParams,
																		  (Class<AbstractProcessor>) getClass(),
																		  ContentValuesExecute.CMD_INSERT_OR_IGNORE));
	}
	
	/**
	 * 异步更新操作
	 * 
	 * @param obj
	 * @param whereClause
	 * @param queryParams
	 */
	public void asyncUpdateToDB(final E obj, String whereClause, String[] queryParams) {
		// If getContentValues returns null for obj, the executor logs it and skips the update.
		doDatabaseUpdateExecute(new ContentValuesExecute<E>(obj, whereClause, queryParams,
																		  (Class<AbstractProcessor>) getClass(),
																		  ContentValuesExecute.CMD_UPDATE));
	}

	/**
	 * 批量处理并保存到数据库
	 * 
	 * @param objList
	 */
	public void asyncBulkSaveOrUpdateToDB(final Collection<E> objList) {
		asyncBulkSaveOrUpdateToDB(objList, null);
	}

	/**
	 * 批量处理并保存到数据库
	 * 
	 * @param objList
	 * @param databaseRobin
	 *            同一事物下子操作
	 */
	public void asyncBulkSaveOrUpdateToDB(final Collection<E> objList, final ContentValuesExecute databaseRobin) {
		// The bulk executor saves every object through onSaveOrUpdate and then runs databaseRobin
		// on the same database inside one transaction, so a failure in either rolls back both. A
		// null or empty list writes nothing.
		doDatabaseUpdateExecute(new ContentValuesBulkExecute<E>(objList, (Class<AbstractProcessor>) getClass(),
																		 databaseRobin));
	}

	/**
	 * 无关数据的删除，如删除notice,Message等其他数据
	 * 
	 * @param whereClause
	 * @param queryParams
	 */
	public void asyncDeleteDataFromTable(String whereClause, String[] queryParams) {
		// Delete is the only command that runs without an object, because a null ContentValues is
		// skipped for every other command.
		doDatabaseUpdateExecute(new ContentValuesExecute<E>(whereClause, queryParams,
																		  (Class<AbstractProcessor>) getClass(),
																		  ContentValuesExecute.CMD_DELETE));
	}

	private void doDatabaseUpdateExecute(Runnable robinRun) {
		DatabaseManager.doDatabaseUpdateExecute(robinRun);
	}

	/**
	 * 返回in语句的占位符， 如给定len为3,返回?,?,?.
	 * 
	 * @return
	 */
	public static String makePlaceholders(int len) {
		// A count of zero or less throws rather than producing an empty IN () list.
		if (len < 1) {
			// It will lead to an invalid query anyway ..
			throw new IllegalArgumentException("No placeholders");
		} else {
			// The capacity is exact: len 3 gives 5 chars for ?,?,?. For len above 2^30 the product
			// overflows to a negative int, and this constructor throws NegativeArraySizeException.
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/**
	 * 返回in语句的占位符， 如给定len为3,返回?,?,?.
	 * 
	 * @return
	 */
	public static String makePlaceholders(int len, String defaultValues) {
		// Unlike the one-argument form, a count below 1 returns defaultValues unchanged, including
		// null.
		if (len < 1) {
			return defaultValues;
		} else {
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/* -----------------------------------------------------------------------------------------
	 * ************************************
	 * **** 与服务器进行通信请求数据封装部分 begin ****
	 * ************************************
	 * -----------------------------------------------------------------------------------------
	 */

	public static <T> T postToServer(UrlConstant urlConstant,
													   Map<String, String> urlContext,
													   List<SendEntity> sendEntities,
													   List<ParamSendEntity> sendParams,
													   Class<T> pojoClass) throws Exception {
		PageEntity pageEntity = SolviniaHttpClient.getPageEntityForMulti(urlConstant, urlContext, sendEntities, sendParams);
		int code = pageEntity.getCode();
		// A negative code is treated as no connection and raised as ConnectException. Any status
		// other than 200, for example 404, becomes HttpException("404"). Only a 200 reply has its
		// body read, logged and parsed.
		if (code < 0) {
			throw new ConnectException();
		} else if (code != HttpStatus.SC_OK) {
			throw new HttpException(String.valueOf(code));
		}
		String response = HttpUtil.getEntityString(pageEntity.getHttpEntity());
		LogUtil.d("http", "response: " + response);
		T entity = JsonUtil.toObjectOrThrows(response, pojoClass);
		return entity;
	}

	public static <T> T postToServer(UrlConstant urlConstant,
													   Map<String, String> urlContext,
													   HttpEntity httpEntity,
													   List<ParamSendEntity> sendParams,
													   Class<T> pojoClass) throws Exception {
		// Same flow as the list overload, but the request body is a prebuilt HttpEntity.
		PageEntity pageEntity = SolviniaHttpClient.getPageEntityforEntity(urlConstant, urlContext, httpEntity, sendParams);
		int code = pageEntity.getCode();
		if (code < 0) {
			throw new ConnectException();
		} else if (code != HttpStatus.SC_OK) {
			throw new HttpException(String.valueOf(code));
		}
		String response = HttpUtil.getEntityString(pageEntity.getHttpEntity());
		LogUtil.d("http", "response: " + response);
		T entity = JsonUtil.toObjectOrThrows(response, pojoClass);
		return entity;
	}

	public static <T> T postToServerForJson(UrlConstant urlConstant,
														  Map<String, String> urlContext,
														  Object jsonObj,
														  List<ParamSendEntity> sendParams,
														  Class<T> pojoClass) throws Exception {
		String json = null;
		// A String is sent as-is, on the assumption that it is already JSON; any other object is
		// serialised with JsonUtil first.
		if (jsonObj instanceof String) {
			json = (String) jsonObj;
		} else {
			json = JsonUtil.toString(jsonObj);
		}
		LogUtil.d("http", "JSON: " + json);
		PageEntity pageEntity = SolviniaHttpClient.getPageEntityforJson(urlConstant, urlContext, json, sendParams);
		// Status handling matches postToServer: a negative code throws ConnectException, and a
		// non-200 code throws HttpException carrying the code.
		int code = pageEntity.getCode();
		if (code < 0) {
			throw new ConnectException();
		} else if (code != HttpStatus.SC_OK) {
			throw new HttpException(String.valueOf(code));
		}
		String response = HttpUtil.getEntityString(pageEntity.getHttpEntity());
		LogUtil.d("http", "response: " + response);
		T entity = JsonUtil.toObjectOrThrows(response, pojoClass);
		return entity;
	}
}
