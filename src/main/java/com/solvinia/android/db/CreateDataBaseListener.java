/*
 * Callback contract for supplying a DatabaseManager when one is needed.
 */
package com.solvinia.android.db;

public interface CreateDataBaseListener {
	DatabaseManager createDB();
}
