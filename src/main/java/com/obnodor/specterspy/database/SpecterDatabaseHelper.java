/*
 * Opens the SQLite file through the ORMLite helper base class and creates the four model tables
 * when the database is first made. On an upgrade it drops either the web task table alone or all
 * four tables, then calls onCreate to rebuild them; onCreate uses create-if-not-exists, so tables
 * that were kept are skipped. Clearing empties rows but keeps the tables.
 */
package com.obnodor.specterspy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obnodor.specterspy.database.models.ApiKeychainModel;
import com.obnodor.specterspy.database.models.LocationModel;
import com.obnodor.specterspy.database.models.UserModel;
import com.obnodor.specterspy.database.models.WebTaskModel;

import java.sql.SQLException;

public final class SpecterDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this number makes the base helper call onUpgrade on devices that hold an older file;
	 * going from 2 to 3 is the only partial rebuild.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "specterspy.db";

	public SpecterDatabaseHelper(final Context _context) {
		super(_context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(final SQLiteDatabase _sqLiteDatabase, final ConnectionSource _connectionSource) {
		try {
			TableUtils.createTableIfNotExists(_connectionSource, ApiKeychainModel.class);
			TableUtils.createTableIfNotExists(_connectionSource, LocationModel.class);
			TableUtils.createTableIfNotExists(_connectionSource, UserModel.class);
			TableUtils.createTableIfNotExists(_connectionSource, WebTaskModel.class);
		} catch (final SQLException e) {
			// The overridden callback cannot declare SQLException, so a failed creation surfaces
			// as an unchecked exception instead.
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase _sqLiteDatabase, final ConnectionSource _connectionSource, final int _oldVersion,
			final int _newVersion) {
		try {
			/*
			 * Going from version 2 to 3 only rebuilds the web task table;
			 * any other upgrade drops and recreates every table.
			 */
			if ((_oldVersion == 2) && (_newVersion == 3)) {
				// The true flag tells ORMLite to ignore errors such as a missing table, so the
				// drop goes through even if the table never existed.
				TableUtils.dropTable(_connectionSource, WebTaskModel.class, true);
			} else {
				TableUtils.dropTable(_connectionSource, ApiKeychainModel.class, true);
				TableUtils.dropTable(_connectionSource, LocationModel.class, true);
				TableUtils.dropTable(_connectionSource, UserModel.class, true);
				TableUtils.dropTable(_connectionSource, WebTaskModel.class, true);
			}
			// Rebuilds whatever was dropped; in the 2-to-3 case the other three tables still
			// exist, and the if-not-exists creation leaves them and their rows alone.
			this.onCreate(_sqLiteDatabase, _connectionSource);
		} catch (final SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public final void clearAllTables() {
		this.clearTable(ApiKeychainModel.class);
		this.clearTable(LocationModel.class);
		this.clearTable(UserModel.class);
		this.clearTable(WebTaskModel.class);
	}

	@SuppressWarnings("rawtypes")
	public final void clearTable(final Class _clazz) {
		try {
			TableUtils.clearTable(this.getConnectionSource(), _clazz);
		} catch (final SQLException e) {
			// Unlike creation and upgrade, a failed clear is only printed, so clearAllTables still
			// goes on to the remaining tables.
			e.printStackTrace();
		}
	}
}
