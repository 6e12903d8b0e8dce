/*
 * Robolectric run of the first screen. It starts the local media server over the media folder and
 * the account web service, points the two URL settings at them, and builds SpecterSpy. It then
 * prints the topmost dialog's title and buttons and the number of items on the map's overlay.
 */
package com.obnodor.specterspy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.google.android.maps.MapView;
import com.obnodor.specterspy.legacy.LocationOverlay;
import com.obnodor.specterspy.legacy.activities.SpecterSpy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import servers.AccountWebService;
import servers.MediaServer;

/**
 * Starts the app in its host, Robolectric, with the media server (serving media/) and the account
 * web service stand-ins running, and prints what the first screen shows. The README names the
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		final HttpServer media = MediaServer.start(new File("media"));
		final HttpServer accounts = AccountWebService.start();
		// Written before the activity is built, so anything the first screen fetches goes to these
		// servers; getSetting reads the settings fresh each time.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppLogger.KEY_MEDIA_BASE_URL, MediaServer.baseUrl(media))
				.putString(AppLogger.KEY_WEB_SERVICE_URL, AccountWebService.baseUrl(accounts)).commit();

		final SpecterSpy activity = Robolectric.buildActivity(SpecterSpy.class).setup().get();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog on top: " + shadowOf(dialog).getTitle() + ", buttons: "
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + " "
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Overlay 0 is taken to be the LocationOverlay that onCreate adds as the MapView's first.
		System.out.println("Locations on the map: "
				+ ((LocationOverlay) ((MapView) activity.findViewById(R.id.mapview)).getOverlays().get(0)).size());
		// Both servers are stopped with no delay once the output is printed.
		media.stop(0);
		accounts.stop(0);
	}
}
