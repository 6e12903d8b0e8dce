/*
 * Stores API key records in the ApiKeychain table: an enabled flag, a public and a private key
 * string, and separate read, write and delete quotas. The static helpers fetch the shared helper
 * from DatabaseManager and obtain a DAO that throws unchecked exceptions. Through it they either
 * upsert a record by its UUID or look one up by its public key.
 */
package com.obnodor.specterspy.database.models;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.serialization.model.annotations.Exposed;
import com.serialization.model.annotations.Key;
import com.obnodor.specterspy.database.DatabaseManager;
import com.obnodor.specterspy.database.SpecterDatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

@DatabaseTable(tableName = "ApiKeychain")
public class ApiKeychainModel extends AbstractModel {

	public static final String TAG = "ApiKeychainModel";

	public static final String FIELD_IS_ENABLED = "IsEnabled";
	public static final String FIELD_PUBLIC_KEY = "PublicKey";
	public static final String FIELD_PRIVATE_KEY = "PrivateKey";
	public static final String FIELD_READ_QUOTA = "ReadQuota";
	public static final String FIELD_WRITE_QUOTA = "WriteQuota";
	public static final String FIELD_DELETE_QUOTA = "DeleteQuota";

	/**
	 * A new object starts with this flag false, so a keychain stays disabled until
	 * setIsEnabled(true) is called.
	 */
	@Exposed
	@Key(FIELD_IS_ENABLED)
	@DatabaseField(columnName = FIELD_IS_ENABLED)
	protected boolean mIsEnabled;

	@Exposed
	@Key(FIELD_PUBLIC_KEY)
	@DatabaseField(columnName = FIELD_PUBLIC_KEY)
	protected String mPublicKey;

	@Exposed
	@Key(FIELD_PRIVATE_KEY)
	@DatabaseField(columnName = FIELD_PRIVATE_KEY)
	protected String mPrivateKey;

	/**
	 * The quota fields are plain longs that default to 0 on a new object.
	 */
	@Exposed
	@Key(FIELD_READ_QUOTA)
	@DatabaseField(columnName = FIELD_READ_QUOTA)
	protected long mReadQuota;

	@Exposed
	@Key(FIELD_WRITE_QUOTA)
	@DatabaseField(columnName = FIELD_WRITE_QUOTA)
	protected long mWriteQuota;

	@Exposed
	@Key(FIELD_DELETE_QUOTA)
	@DatabaseField(columnName = FIELD_DELETE_QUOTA)
	protected long mDeleteQuota;

	public boolean getIsEnabled() {
		return this.mIsEnabled;
	}

	public void setIsEnabled(final boolean _isEnabled) {
		this.mIsEnabled = _isEnabled;
	}

	public final String getPublicKey() {
		return this.mPublicKey;
	}

	public void setPublicKey(final String _publicKey) {
		this.mPublicKey = _publicKey;
	}

	public final String getPrivateKey() {
		return this.mPrivateKey;
	}

	public void setPrivateKey(final String _privateKey) {
		this.mPrivateKey = _privateKey;
	}

	public long getReadQuota() {
		return this.mReadQuota;
	}

	public void setReadQuota(final long _readQuota) {
		this.mReadQuota = _readQuota;
	}

	public long getWriteQuota() {
		return this.mWriteQuota;
	}

	public void setWriteQuota(final long _writeQuota) {
		this.mWriteQuota = _writeQuota;
	}

	public long getDeleteQuota() {
		return this.mDeleteQuota;
	}

	public void setDeleteQuota(final long _deleteQuota) {
		this.mDeleteQuota = _deleteQuota;
	}

	/**
	 * Inserts a row when none has this object's UUID and otherwise updates that row; any database
	 * failure surfaces as a runtime exception thrown by the DAO wrapper.
	 */
	public static void save(final ApiKeychainModel _apiKeychain) {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<ApiKeychainModel, UUID> apiKeychainDao = helper.getRuntimeExceptionDao(ApiKeychainModel.class);
		apiKeychainDao.createOrUpdate(_apiKeychain);
	}

	/**
	 * Returns the row whose PublicKey column equals the argument, or null when no row matches or
	 * the query throws SQLException.
	 */
	public static ApiKeychainModel getByPublicKey(final String _publicKey) {
		ApiKeychainModel apiKeychain = null;
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<ApiKeychainModel, UUID> apiKeychainDao = helper.getRuntimeExceptionDao(ApiKeychainModel.class);
		final QueryBuilder<ApiKeychainModel, UUID> queryBuilder = apiKeychainDao.queryBuilder();
		final Where<ApiKeychainModel, UUID> where = queryBuilder.where();
		try {
			where.eq(FIELD_PUBLIC_KEY, new SelectArg(_publicKey));
			// Only one row is fetched even if several share the key, and which one comes back then
			// depends on SQLite's row order.
			queryBuilder.limit(1L);
			final List<ApiKeychainModel> apiKeychainList = queryBuilder.query();
			if (apiKeychainList.size() > 1) {
				apiKeychain = null;
			} else if (apiKeychainList.size() <= 0) {
				apiKeychain = null;
			} else {
				apiKeychain = apiKeychainList.get(0);
			}
		} catch (final SQLException e) {}
		// This is still null if the query threw, because the catch block leaves it unchanged.
		return apiKeychain;
	}
}
