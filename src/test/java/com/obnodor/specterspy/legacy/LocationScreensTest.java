/*
 * Runs the two location screens under Robolectric. The SpecterSpy map activity's first MapView
 * overlay must be a LocationOverlay with one item per saved location. LocationDetailsActivity
 * shows whichever location SpecterSpy's static selection holds. setUp empties the database, clears
 * that selection and mounts external storage, since static state would otherwise carry over
 * between tests. Image tests either place a JPEG in the files-dir cache first, or start a
 * MediaServer and point the media base URL preference at it so the details screen fetches from
 * there.
 */
package com.obnodor.specterspy.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.obnodor.specterspy.AppLogger;
import com.obnodor.specterspy.R;
import com.obnodor.specterspy.database.TestHelper;
import com.obnodor.specterspy.database.models.LocationModel;
import com.obnodor.specterspy.legacy.activities.LocationDetailsActivity;
import com.obnodor.specterspy.legacy.activities.SpecterSpy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import servers.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestHelper.resetDatabase();
		SpecterSpy.setSelectedLocation(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Saves a location with a fixed address, coordinates, history and link. Its random UUID keeps
	 * two saved locations distinct and also names its cached image.
	 */
	private static LocationModel saved(final String name) {
		final LocationModel location = new LocationModel();
		location.setUUID(UUID.randomUUID());
		location.setName(name);
		location.setAddress1("12 Elm St");
		location.setCity("Salem");
		location.setLatitude(42.5);
		location.setLongitude(-70.9);
		location.setHistory("Built in 1692.");
		location.setWikipediaURL("https://en.wikipedia.org/wiki/Salem");
		LocationModel.save(location);
		return location;
	}

	/**
	 * Assumes the LocationOverlay is the first overlay on R.id.mapview.
	 */
	private static LocationOverlay overlayOf(final SpecterSpy activity) {
		return (LocationOverlay) ((MapView) activity.findViewById(R.id.mapview)).getOverlays().get(0);
	}

	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The path where the details screen is expected to cache a location's image: the files dir
	 * plus FileUtilities.cacheDir, with <UUID>.jpg as the file name. This is the same name the
	 * MediaServer serves.
	 */
	private File cached(final LocationModel location) {
		return new File(this.context.getFilesDir() + FileUtilities.cacheDir, location.getUUID() + ".jpg");
	}

	private LocationDetailsActivity details(final LocationModel location) throws Exception {
		SpecterSpy.setSelectedLocation(location);
		final LocationDetailsActivity activity = Robolectric.buildActivity(LocationDetailsActivity.class).setup().get();
		// Loading counts as finished once the progress bar is GONE. The test fails if waitUntil
		// reports that this never happened.
		assertTrue(TestHelper.waitUntil(() -> activity.findViewById(R.id.locationDetailsLoading_progressbar).getVisibility() == View.GONE));
		return activity;
	}

	/**
	 * Opens the details of a location whose image is not cached, with the media stand-in serving
	 * the given folder.
	 */
	private LocationDetailsActivity detailsServedFrom(final File served, final LocationModel location) throws Exception {
		final HttpServer server = MediaServer.start(served);
		try {
			// commit() writes the preference synchronously, so the activity sees the new base URL
			// when it starts.
			PreferenceManager.getDefaultSharedPreferences(this.context).edit()
					.putString(AppLogger.KEY_MEDIA_BASE_URL, MediaServer.baseUrl(server)).commit();
			return this.details(location);
		} finally {
			// The server stops only after details() has waited for loading to end, so any download
			// has already finished.
			server.stop(0);
		}
	}

	@Test
	public void startShowsEverySavedLocationOnTheMap() {
		final LocationModel mill = saved("Mill");
		final LocationModel inn = saved("Inn");
		final LocationOverlay overlay = overlayOf(Robolectric.buildActivity(SpecterSpy.class).setup().get());
		// Item titles are the locations' UUID strings. They are compared as sets because the item
		// order is not fixed.
		assertEquals(2, overlay.size());
		assertEquals(new HashSet<String>(Arrays.asList(mill.getUUID().toString(), inn.getUUID().toString())),
				new HashSet<String>(Arrays.asList(overlay.createItem(0).getTitle(), overlay.createItem(1).getTitle())));
	}

	@Test
	public void tapSelectsTheLocationAndOpensItsDetails() {
		final LocationModel mill = saved("Mill");
		final SpecterSpy activity = Robolectric.buildActivity(SpecterSpy.class).setup().get();
		// A tap on a real item is handled: it stores that location as the selection and starts
		// LocationDetailsActivity.
		assertTrue(overlayOf(activity).onTap(0));
		assertEquals(mill.getUUID(), SpecterSpy.getSelectedLocation().getUUID());
		assertEquals(LocationDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void crosshairsAreNeitherTappedNorKept() {
		// This overlay has no items, so a tap on index 0 is not handled.
		final LocationOverlay overlay = new LocationOverlay(this.context.getDrawable(R.drawable.icon_sm), this.context);
		assertFalse(overlay.onTap(0));
		// An item titled "cross-hair" counts as the crosshairs: a tap on it is not handled, and
		// removeCrosshairs drops it.
		overlay.addItem(new OverlayItem(new GeoPoint(0, 0), "cross-hair", ""));
		assertFalse(overlay.onTap(0));
		overlay.removeCrosshairs();
		assertEquals(0, overlay.size());
	}

	@Test
	public void detailsShowTheLocationAndACachedImageAtOnce() throws Exception {
		final LocationModel mill = saved("Mill");
		TestHelper.jpeg(this.cached(mill));
		final LocationDetailsActivity activity = this.details(mill);
		assertEquals("Mill", text(activity, R.id.locationDetailsName_textview));
		// The address line and the city are joined with a comma.
		assertEquals("12 Elm St, Salem", text(activity, R.id.locationDetailsAddress_textview));
		assertEquals(mill.getDescLatLong(), text(activity, R.id.locationDetailsLatLong_textview));
		assertEquals("Built in 1692.", text(activity, R.id.locationDetailsHistory_textview));
		assertEquals("https://en.wikipedia.org/wiki/Salem", text(activity, R.id.locationDetailsWikipedia_textview));
		// The image layout is visible even though no server is running, because the JPEG is
		// already in the cache.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locationDetailsImage_layout).getVisibility());
	}

	@Test
	public void aCacheMissIsDownloadedIntoTheCacheAndShown() throws Exception {
		final LocationModel mill = saved("Mill");
		final File served = new File(this.context.getCacheDir(), "served");
		TestHelper.jpeg(new File(served, mill.getUUID() + ".jpg"));
		final LocationDetailsActivity activity = this.detailsServedFrom(served, mill);
		// The downloaded image must now be stored in the cache under its UUID name.
		assertTrue(this.cached(mill).isFile());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locationDetailsImage_layout).getVisibility());
	}

	@Test
	public void anImageMissingOnTheServerStaysHidden() throws Exception {
		// The cache dir is served but holds no <UUID>.jpg, so the server answers 404 and the image
		// layout stays GONE.
		final LocationDetailsActivity activity = this.detailsServedFrom(this.context.getCacheDir(), saved("Mill"));
		assertEquals(View.GONE, activity.findViewById(R.id.locationDetailsImage_layout).getVisibility());
	}

	@Test
	public void detailsCloseWithoutASelectedLocation() {
		// With no location selected, the details screen finishes itself as soon as it is set up.
		assertTrue(Robolectric.buildActivity(LocationDetailsActivity.class).setup().get().isFinishing());
	}
}
