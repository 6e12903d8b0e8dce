/*
 * Runs DownloadMediaTask end to end under Robolectric, with a loopback MediaServer serving one
 * JPEG from a cache folder. Each test reads the count twice: once from get(), and once from what
 * the completion callback stored in reported. Idling the main looper after get() lets any callback
 * queued there run before reported is checked.
 */
package com.obnodor.specterspy.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.obnodor.specterspy.database.TestHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import servers.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadMediaTaskTest {

	/**
	 * Holds the last count passed to the callback, where null means the callback never ran. JUnit
	 * builds a new instance for each test, so it starts as null in every test.
	 */
	private final Long[] reported = { null };

	private DownloadMediaTask task(final Context context) {
		return new DownloadMediaTask(context, new DownloadCompleteCallback() {
			@Override
			public void execute(final Long filesDownloaded) {
				DownloadMediaTaskTest.this.reported[0] = filesDownloaded;
			}
		});
	}

	@Test
	public void savesEachDecodableImageAndSkipsBadUrls() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File served = new File(context.getCacheDir(), "served");
		TestHelper.jpeg(new File(served, "good.jpg"));
		final HttpServer server = MediaServer.start(served);
		try {
			final String base = MediaServer.baseUrl(server);
			final DownloadMediaTask task = this.task(context);
			// One URL is served, one gets a 404 and one is not a URL at all. Only the first should
			// be counted, so the result is 1.
			task.execute(base + "/good.jpg", base + "/missing.jpg", "not a url");
			assertEquals(Long.valueOf(1), task.get(10, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Long.valueOf(1), this.reported[0]);
			// The image is saved in the files dir under the last path segment of its URL.
			assertTrue(new File(context.getFilesDir(), "good.jpg").length() > 0);
		} finally {
			// Runs even when an assertion fails, so the port is always released. stop(0) does not
			// wait for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void unwritableStorageDownloadsNothingAndSkipsTheCallback() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		final DownloadMediaTask task = this.task(RuntimeEnvironment.getApplication());
		// With read-only storage the task is expected to return 0 without fetching anything.
		task.execute("never-fetched.jpg");
		assertEquals(Long.valueOf(0), task.get(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// The value is null, not 0: the callback is never invoked when nothing could be written.
		assertNull(this.reported[0]);
	}
}
