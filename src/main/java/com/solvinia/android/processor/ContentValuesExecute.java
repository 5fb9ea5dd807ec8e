/*
 * Runs one database command (insert, update, replace, delete or insert-if-absent) against the
 * table of a processor found by class through SolviniaFactotry. The constructors only record the
 * object, command and where clause. runImp() fetches the writable database itself, while
 * runImp(db) accepts one so that ContentValuesBulkExecute can run it inside its own transaction.
 * After the command, the processor's onNotifyDatabaseChangedAction is called.
 */
package com.solvinia.android.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.db.DatabaseExecutor;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.LogUtil;

import java.util.Arrays;

/**
 * 保存或更新对象
 * 
 */
public class ContentValuesExecute<E> extends DatabaseExecutor.ExecuteRobin {

	private static final String LOG_TAG = "ContentValuesSaveExecuteRobin";
	private static final boolean IS_DEBUG = false;

	/**
	 * These values are passed as the action argument. Any other value matches no case, so nothing
	 * is written, but the change notification still fires.
	 */
	public static final int CMD_INSERT = 0;// 插入
	public static final int CMD_UPDATE = 1; // 更新
	public static final int CMD_REPLACE = 2; // 替换
	public static final int CMD_DELETE = 3; // 删除操作
	public static final int CMD_INSERT_OR_IGNORE = 4; // 若存在则忽略并返回

	private E obj;
	private int cmd;

	private Class<AbstractProcessor> processorClazz;

	private String whereClause;// 数据库操作WHERE条件语句
	private String[] whereArgs;

	/**
	 * 保存下载好的对象, 使用该方法可以避免手动创建{@link ContentValuesExecute}对象
	 * 
	 * @param obj
	 * @param processorClazz
	 */
	public ContentValuesExecute(E obj, Class<AbstractProcessor> processorClazz) {
		// Without an explicit action the command is CMD_REPLACE, which is routed through the
		// processor's onSaveOrUpdate.
		this(obj, processorClazz, CMD_REPLACE);
	}

	/**
	 * 保存下载好的对象, 使用该方法可以制定数据库具体操作
	 * 
	 * @param obj
	 * @param processorClazz
	 * @param action
	 *            数据库操作
	 */
	public ContentValuesExecute(E obj, Class<AbstractProcessor> processorClazz, int action) {
		this.obj = obj;
		this.processorClazz = processorClazz;
		this.cmd = action;
	}

	/**
	 * 不带对象的数据库操作(如删除)
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @param processorClazz
	 * @param action
	 *            数据库操作
	 */
	public ContentValuesExecute(String whereClause, String[] whereArgs,
			Class<AbstractProcessor> processorClazz, int action) {
		// obj stays null here, so only CMD_DELETE does anything; other commands skip because no
		// ContentValues can be built.
		this(null, whereClause, whereArgs, processorClazz, action);
	}

	/**
	 * 保存下载好的对象, 使用该方法可以避免手动创建{@link ContentValuesExecute}对象
	 * 
	 * @param obj
	 * @param whereClause
	 * @param whereArgs
	 * @param processorClazz
	 * @param action
	 *            数据库操作
	 */
	public ContentValuesExecute(E obj, String whereClause, String[] whereArgs,
			Class<AbstractProcessor> processorClazz, int action) {
		this.obj = obj;
		this.processorClazz = processorClazz;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
		this.cmd = action;
	}

	@Override
	public boolean runImp() throws Exception {
		SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
		runImp(db);
		// Returns true even when no processor was found, because the result of runImp(db) is not
		// used.
		return true;
	}

	@Override
	public boolean runImp(SQLiteDatabase db) throws Exception {
		boolean result = false;
		AbstractProcessor<E> baseProcessor = SolviniaFactotry.getProcessorInstance(processorClazz);
		if (baseProcessor == null) {
			LogUtil.w(LOG_TAG, "no processor obj.");
		} else {
			doDataBaseAction(db, cmd, obj, baseProcessor);
			// The notification runs whenever a processor exists, including when doDataBaseAction
			// skipped the row.
			baseProcessor.onNotifyDatabaseChangedAction();
			result = true;
		}
		return result;
	}

	private void doDataBaseAction(SQLiteDatabase db, int cmd, E obj,
			AbstractProcessor<E> baseProcessor) throws Exception {
		
		final String tableName = baseProcessor.getTableName();
		
		ContentValues cv = null;
		if(obj != null){
			cv = baseProcessor.getContentValues(obj);
		}

		// Delete needs no values. For every other command, a null cv, from a null obj or a
		// converter returning null, ends the method with only a verbose log.
		if(cv == null && cmd != ContentValuesExecute.CMD_DELETE){
			// 数据不完整则跳过
			LogUtil.v(LOG_TAG, "skip:" + obj);
			return;
		}
		switch (cmd) {
		case CMD_INSERT: {
			db.insert(tableName, null, cv);
			break;
		}
		case CMD_UPDATE: {
			LogUtil.v("TW", "CMD_UPDATE:CMD_UPDATE");
			db.update(tableName, cv, whereClause, whereArgs);
			break;
		}
		case CMD_REPLACE: {
			baseProcessor.onSaveOrUpdate(obj, db);
			break;
		}
		case CMD_DELETE:{
			db.delete(tableName, whereClause,whereArgs);
			break;
		}
		case CMD_INSERT_OR_IGNORE:{
			// All columns are fetched only to test whether a row exists: any first row means a
			// matching record is present, and the insert is skipped.
			Cursor c = db.query(tableName, null, whereClause, whereArgs, null, null, null);
			if (c != null && c.moveToFirst()) {
				LogUtil.i(LOG_TAG, "ignore, for : "+ whereClause+ Arrays.toString(whereArgs));
			}else{
				db.insert(tableName, null, cv);
			}
			if(c!=null){
				c.close();
			}
			break;
		}
		default: {
			break;
		}
		}
	}
}
