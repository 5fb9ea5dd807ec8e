package com.solvinia.android.processor;

import android.database.sqlite.SQLiteDatabase;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.db.DatabaseExecutor;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.utils.LogUtil;

import java.util.Collection;

/**
 * 批量保存数据库操作
 * 
 * 
 * */
public class ContentValuesBulkExecute<E> extends DatabaseExecutor.ExecuteRobin {

	private static final String LOG_TAG = "ContentValuesSaveExecuteRobin";
	private static final boolean IS_DEBUG = false;

	private Collection<E> objList;
	private DatabaseExecutor.ExecuteRobin innContentValuesExecute;
	private Class<AbstractProcessor> processorClazz;

	/**
	 * 保存下载好的对象, 使用该方法可以避免手动创建{@link ContentValuesExecute}对象
	 * 
	 * @param objList
	 * @param processorClazz
	 * @param innContentValuesExecute
	 *            同一事物下子操作
	 */
	public ContentValuesBulkExecute(Collection<E> objList, Class<AbstractProcessor> processorClazz,
			DatabaseExecutor.ExecuteRobin innContentValuesExecute) {
		this.objList = objList;
		this.processorClazz = processorClazz;
		this.innContentValuesExecute = innContentValuesExecute;
	}

	@Override
	public boolean runImp() throws Exception {
		// Nothing is written when the processor is missing or the list is null or empty; runImp()
		// returns false on every path.
		AbstractProcessor<E> baseProcessor = SolviniaFactotry.getProcessorInstance(processorClazz);
		if (baseProcessor == null) {
			LogUtil.w(LOG_TAG, "no processor obj.");
		}else if(objList == null || objList.isEmpty()){
			LogUtil.w(LOG_TAG, "objList null or Empty.");
		}else {
			SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
			db.beginTransaction();
			try {
				runImp(db);

				if (innContentValuesExecute != null) {
					innContentValuesExecute.runImp(db);
				}

				// Notification fires after the transaction is marked successful but before
				// endTransaction commits. Any exception skips it, is passed on to the caller, and
				// endTransaction then rolls back the list and the inner executor together.
				db.setTransactionSuccessful();
				// 通知刷新对应页面
				baseProcessor.onNotifyDatabaseChangedAction();
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				db.endTransaction();
			}
		}
		return false;
	}

	@Override
	public boolean runImp(SQLiteDatabase db) throws Exception {
		// Relies on runImp() having already checked that the processor and the list exist.
		AbstractProcessor<E> baseProcessor = SolviniaFactotry.getProcessorInstance(processorClazz);
		for (E obj : objList) {
			baseProcessor.onSaveOrUpdate(obj, db);
		}
		return false;
	}
}
