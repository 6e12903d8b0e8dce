/*
 * Keeps the application context in a static field for static helpers such as
 * AccountSession.isLoggedIn and AppLogger's settings; it stays null until onCreate has run.
 */
package com.obnodor.specterspy;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class; keeps the application context for code that has none of its own.
 */
public final class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.context = this.getApplicationContext();
	}

	public static Context getAppContext() {
		return MyApplication.context;
	}
}
