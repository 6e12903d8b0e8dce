/*
 * Maps the ORMLite table WebTask, whose columns all come from AbstractModel; this class adds only
 * a log tag.
 */
package com.obnodor.specterspy.database.models;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A web service task, with the columns that every table shares.
 */
@DatabaseTable(tableName = "WebTask")
public class WebTaskModel extends AbstractModel {

	public static final String TAG = "WebTaskModel";
}
