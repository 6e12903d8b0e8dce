/*
 * Records the signed-in user: signIn saves the user through UserModel and writes its UUID to the
 * default SharedPreferences, and isLoggedIn only checks that a UUID is stored there.
 */
package com.obnodor.specterspy;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.obnodor.specterspy.database.models.UserModel;

/**
 * The signed-in user, kept across restarts as its UUID in the app's default SharedPreferences.
 */
public final class AccountSession {

	private static final String KEY_USER_UUID = "UserUUID";

	private final Activity activity;

	public AccountSession(final Activity _activity) {
		this.activity = _activity;
	}

	public static boolean isLoggedIn() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getString(KEY_USER_UUID, null) != null;
	}

	/**
	 * Saves the user and records it as the signed-in one.
	 */
	public void signIn(final UserModel _user) {
		UserModel.save(_user);
		// commit writes at once, so a later isLoggedIn, which reads the same preferences through
		// the application context, already sees the new UUID.
		PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString(KEY_USER_UUID, _user.getUUID().toString()).commit();
	}
}
