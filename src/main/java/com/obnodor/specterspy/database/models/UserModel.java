/*
 * Stores user accounts in the User table, holding a username, an email, a verification string and
 * a numeric quota on top of the shared base columns. Static helpers upsert a user by UUID and look
 * one up by UUID through the shared DatabaseManager helper. The class also holds the creator
 * marker that LocationModel compares against to pick certified locations.
 */
package com.obnodor.specterspy.database.models;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.serialization.model.annotations.Exposed;
import com.serialization.model.annotations.Key;
import com.obnodor.specterspy.database.DatabaseManager;
import com.obnodor.specterspy.database.SpecterDatabaseHelper;

import java.util.UUID;

@DatabaseTable(tableName = "User")
public class UserModel extends AbstractModel {

	public static final String TAG = "UserModel";

	public static final String FIELD_USERNAME = "Username";
	public static final String FIELD_EMAIL = "Email";
	public static final String FIELD_VERIFICATION = "Verification";
	public static final String FIELD_QUOTA = "Quota";

	/**
	 * Compared with the CreatedBy column inherited from AbstractModel; getRandomCertifiedLocation
	 * only picks location rows whose creator equals this exact text.
	 */
	public static final String CERTIFIED_CREATED_BY = "SpecterSpy";

	@Exposed
	@Key(FIELD_USERNAME)
	@DatabaseField(columnName = FIELD_USERNAME)
	protected String mUsername;

	@Exposed
	@Key(FIELD_EMAIL)
	@DatabaseField(columnName = FIELD_EMAIL)
	protected String mEmail;

	@Exposed
	@Key(FIELD_VERIFICATION)
	@DatabaseField(columnName = FIELD_VERIFICATION)
	protected String mVerification;

	/**
	 * A plain long that defaults to 0 on a new object.
	 */
	@Exposed
	@Key(FIELD_QUOTA)
	@DatabaseField(columnName = FIELD_QUOTA)
	protected long mQuota;

	public String getUsername() {
		return this.mUsername;
	}

	public void setUsername(final String _username) {
		this.mUsername = _username;
	}

	public String getEmail() {
		return this.mEmail;
	}

	public void setEmail(final String _emailAddress) {
		this.mEmail = _emailAddress;
	}

	public String getVerification() {
		return this.mVerification;
	}

	public void setVerification(final String _verification) {
		this.mVerification = _verification;
	}

	public long getQuota() {
		return this.mQuota;
	}

	public void setQuota(final long _quota) {
		this.mQuota = _quota;
	}

	/**
	 * Inserts when no row has this user's UUID and otherwise updates it; any database failure
	 * surfaces as a runtime exception from the DAO wrapper.
	 */
	public static void save(final UserModel user) {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<UserModel, UUID> userDao = helper.getRuntimeExceptionDao(UserModel.class);
		userDao.createOrUpdate(user);
	}

	/**
	 * Returns the user whose primary key equals the argument, or null when no row has it.
	 */
	public static UserModel getByUUID(final UUID uuid) {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<UserModel, UUID> userDao = helper.getRuntimeExceptionDao(UserModel.class);
		return userDao.queryForId(uuid);
	}
}
