/*
 * Base for every persisted model, declaring the columns all tables share. Each field uses one
 * constant both as its database column name and as its serialization @Key, so a stored column and
 * an exposed key always carry the same name.
 */
package com.obnodor.specterspy.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.serialization.model.annotations.Exposed;
import com.serialization.model.annotations.Key;

import java.util.Date;
import java.util.UUID;

public abstract class AbstractModel {

	public static final String TAG = "Model";

	public static final String FIELD_UUID = "UUID";
	public static final String FIELD_TIME_STAMP = "TimeStamp";
	public static final String FIELD_IP_ADDRESS = "IPAddress";
	public static final String FIELD_CREATED_ON = "CreatedOn";
	public static final String FIELD_CREATED_BY = "CreatedBy";

	/**
	 * The UUID is the primary key and is not generated, so callers must set it before saving; the
	 * subclasses' createOrUpdate and queryForId match rows by it.
	 */
	@Exposed
	@Key(FIELD_UUID)
	@DatabaseField(columnName = FIELD_UUID, id = true)
	protected UUID mUUID;

	@Exposed
	@Key(FIELD_TIME_STAMP)
	@DatabaseField(columnName = FIELD_TIME_STAMP)
	protected Date mTimeStamp;

	@Exposed
	@Key(FIELD_IP_ADDRESS)
	@DatabaseField(columnName = FIELD_IP_ADDRESS)
	protected long mIPAddress;

	/**
	 * Defaults to the moment the object is constructed, while the creator defaults to an empty
	 * string rather than null.
	 */
	@Exposed
	@Key(FIELD_CREATED_ON)
	@DatabaseField(columnName = FIELD_CREATED_ON)
	protected Date mCreatedOn = new Date();

	@Exposed
	@Key(FIELD_CREATED_BY)
	@DatabaseField(columnName = FIELD_CREATED_BY)
	protected String mCreatedBy = "";

	public UUID getUUID() {
		return this.mUUID;
	}

	public void setUUID(final UUID _uuid) {
		this.mUUID = _uuid;
	}

	public Date getTimeStamp() {
		return this.mTimeStamp;
	}

	public void setTimeStamp(final Date _timeStamp) {
		this.mTimeStamp = _timeStamp;
	}

	public long getIpAddress() {
		return this.mIPAddress;
	}

	public void setIpAddress(final long _ipAddress) {
		this.mIPAddress = _ipAddress;
	}

	public Date getCreatedOn() {
		return this.mCreatedOn;
	}

	public void setCreatedOn(final Date _createdOn) {
		this.mCreatedOn = _createdOn;
	}

	public String getCreatedBy() {
		return this.mCreatedBy;
	}

	public void setCreatedBy(final String _createdBy) {
		this.mCreatedBy = _createdBy;
	}
}
