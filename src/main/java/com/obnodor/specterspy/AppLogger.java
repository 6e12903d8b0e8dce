/*
 * Static helpers that pass log lines to android.util.Log, format durations, and read the two
 * server URLs, each from the default SharedPreferences or, when unset, from its string resource.
 */
package com.obnodor.specterspy;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

/**
 * Logging, duration text and the servers' settings.
 */
public final class AppLogger {

	/**
	 * Keys of the server settings in the app's default SharedPreferences. Unset, each falls back to
	 * its string resource.
	 */
	public static final String KEY_MEDIA_BASE_URL = "mediaBaseUrl";
	public static final String KEY_WEB_SERVICE_URL = "webServiceUrl";

	public static void logDebug(final String _tag, final String _message) {
		Log.d(_tag, _message);
	}

	public static void logWarning(final String _tag, final String _message) {
		Log.w(_tag, _message);
	}

	public static void logError(final String _tag, final String _message) {
		Log.e(_tag, _message);
	}

	/**
	 * Milliseconds as minutes and seconds, e.g. 65000 gives "1:05".
	 */
	public static String formatDuration(final long _milliseconds) {
		// Integer division drops leftover milliseconds and minutes are not capped, so 59999 gives
		// "0:59" and 3600000 gives "60:00".
		final long seconds = _milliseconds / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Where the location images are served, as <base>/<uuid>.jpg.
	 */
	public static String getMediaBaseUrl() {
		return getSetting(KEY_MEDIA_BASE_URL, R.string.default_mediaBaseUrl);
	}

	/**
	 * Where the account web service answers.
	 */
	public static String getWebServiceUrl() {
		return getSetting(KEY_WEB_SERVICE_URL, R.string.default_webServiceUrl);
	}

	private static String getSetting(final String _key, final int _defaultId) {
		final Context context = MyApplication.getAppContext();
		// Read on every call and never cached, so a URL written to the preferences takes effect on
		// the next request; this needs MyApplication's context, which is set once its onCreate has
		// run.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(_key, context.getString(_defaultId));
	}
}
