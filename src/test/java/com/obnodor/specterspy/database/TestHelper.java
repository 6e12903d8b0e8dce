/*
 * Shared Robolectric test helpers: resetting the database singleton, waiting for background work
 * while running the main looper, and writing a small JPEG.
 */
package com.obnodor.specterspy.database;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What Robolectric tests of the app share.
 */
public final class TestHelper {

	/**
	 * Each test has an application of its own, so the helper made for an earlier one goes.
	 */
	public static void resetDatabase() {
		DatabaseManager.instance = null;
	}

	/**
	 * Runs the main looper until done holds, while background work goes on; ten seconds at most.
	 */
	public static boolean waitUntil(final BooleanSupplier done) throws InterruptedException {
		// Each of up to 500 rounds sleeps 20 ms and then runs posted main-thread work, such as
		// onPostExecute and broadcast delivery, which adds up to ten seconds; the final check
		// reports whether done ever held.
		for (int i = 0; (i < 500) && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/**
	 * Writes a small real JPEG image to file.
	 */
	public static File jpeg(final File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Compresses a blank 4 by 4 bitmap at quality 90.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
