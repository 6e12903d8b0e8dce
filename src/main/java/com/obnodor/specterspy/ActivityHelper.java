/*
 * Wraps an activity so other classes can show a short toast over it without keeping a context of
 * their own.
 */
package com.obnodor.specterspy;

import android.app.Activity;
import android.widget.Toast;

/**
 * Small user interface chores for an activity.
 */
public final class ActivityHelper {

	private final Activity activity;

	public ActivityHelper(final Activity _activity) {
		this.activity = _activity;
	}

	/**
	 * Shows a short message over the activity.
	 */
	public void showMessage(final String _message) {
		Toast.makeText(this.activity, _message, Toast.LENGTH_SHORT).show();
	}
}
