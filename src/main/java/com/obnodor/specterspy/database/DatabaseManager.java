/*
 * Lazily builds one shared holder for the ORM database helper from the application context on the
 * first getInstance call. The method is synchronized so that two threads calling it first cannot
 * create two helpers over the same database.
 */
package com.obnodor.specterspy.database;

import android.content.Context;

import com.obnodor.specterspy.MyApplication;

public final class DatabaseManager {

	protected SpecterDatabaseHelper helper;

	protected static DatabaseManager instance;

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			final Context context = MyApplication.getAppContext();
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	private DatabaseManager(final Context _context) {
		this.helper = new SpecterDatabaseHelper(_context);
	}

	public final SpecterDatabaseHelper getHelper() {
		return this.helper;
	}
}
