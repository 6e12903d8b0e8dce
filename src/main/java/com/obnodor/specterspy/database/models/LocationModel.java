/*
 * Persists named places with postal address parts, decimal-degree coordinates, history text and a
 * reference URL, and adds helpers for display and storage. Address parts are trimmed and joined
 * into a single line. Coordinates are scaled to integer microdegrees to build map points. A static
 * loader shows a cached image keyed by UUID and downloads it into the cache first when it is
 * missing. Static DAO helpers delete, upsert, fetch by UUID, fetch all, and pick one random row
 * whose creator equals UserModel's certified marker.
 */
package com.obnodor.specterspy.database.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.serialization.model.annotations.Exposed;
import com.serialization.model.annotations.Key;
import com.obnodor.specterspy.AppLogger;
import com.obnodor.specterspy.CompletionListener;
import com.obnodor.specterspy.database.DatabaseManager;
import com.obnodor.specterspy.database.SpecterDatabaseHelper;
import com.obnodor.specterspy.legacy.DownloadCompleteCallback;
import com.obnodor.specterspy.legacy.DownloadMediaTask;
import com.obnodor.specterspy.legacy.FileUtilities;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

@DatabaseTable(tableName = "Location")
public class LocationModel extends AbstractModel {

	public static final String TAG = "LocationModel";

	public static final String FIELD_NAME = "Name";
	public static final String FIELD_ADDRESS_1 = "Address1";
	public static final String FIELD_ADDRESS_2 = "Address2";
	public static final String FIELD_COUNTRY = "Country";
	public static final String FIELD_CITY = "City";
	public static final String FIELD_STATE = "State";
	public static final String FIELD_ZIP_CODE = "ZipCode";
	public static final String FIELD_LATITUDE = "Latitude";
	public static final String FIELD_LONGITUDE = "Longitude";
	public static final String FIELD_HISTORY = "History";
	public static final String FIELD_WIKIPEDIA_URL = "WikipediaURL";

	@Exposed
	@Key(FIELD_NAME)
	@DatabaseField(columnName = FIELD_NAME)
	protected String mName;

	@Exposed
	@Key(FIELD_ADDRESS_1)
	@DatabaseField(columnName = FIELD_ADDRESS_1)
	protected String mAddress1;

	@Exposed
	@Key(FIELD_ADDRESS_2)
	@DatabaseField(columnName = FIELD_ADDRESS_2)
	protected String mAddress2;

	@Exposed
	@Key(FIELD_COUNTRY)
	@DatabaseField(columnName = FIELD_COUNTRY)
	protected String mCountry;

	@Exposed
	@Key(FIELD_CITY)
	@DatabaseField(columnName = FIELD_CITY)
	protected String mCity;

	@Exposed
	@Key(FIELD_STATE)
	@DatabaseField(columnName = FIELD_STATE)
	protected String mState;

	@Exposed
	@Key(FIELD_ZIP_CODE)
	@DatabaseField(columnName = FIELD_ZIP_CODE)
	protected String mZipCode;

	@Exposed
	@Key(FIELD_LATITUDE)
	@DatabaseField(columnName = FIELD_LATITUDE)
	protected double mLatitude;

	@Exposed
	@Key(FIELD_LONGITUDE)
	@DatabaseField(columnName = FIELD_LONGITUDE)
	protected double mLongitude;

	@Exposed
	@Key(FIELD_HISTORY)
	@DatabaseField(columnName = FIELD_HISTORY)
	protected String mHistory;

	@Exposed
	@Key(FIELD_WIKIPEDIA_URL)
	@DatabaseField(columnName = FIELD_WIKIPEDIA_URL)
	protected String mWikipediaURL;

	public final String getName() {
		return this.mName;
	}

	public void setName(final String _name) {
		this.mName = _name;
	}

	/**
	 * Builds "street, city, state  zip" from trimmed parts, treating a null part as empty and
	 * leaving out the country. For example, address1 "1 Main St", no address2, city "Springfield",
	 * state "IL" and zip "62701" give "1 Main St, Springfield, IL  62701".
	 */
	public final String getAddress() {
		String address1 = this.mAddress1 != null ? this.mAddress1.trim() : "";
		String address2 = this.mAddress2 != null ? this.mAddress2.trim() : "";
		String city = this.mCity != null ? this.mCity.trim() : "";
		String state = this.mState != null ? this.mState.trim() : "";
		String zipCode = this.mZipCode != null ? this.mZipCode.trim() : "";

		String street = "";
		if (!address1.equals("")) {
			street += address1;
		}

		// The comma goes in only when both address lines are present, so a single line carries no
		// stray separator.
		if ((!street.trim().equals("")) && (!address2.equals(""))) {
			street += ", ";
		}
		if (!address2.equals("")) {
			street += address2;
		}

		String cityStateZip = "";
		if (!city.equals("")) {
			cityStateZip += city;
		}

		if ((!city.equals("")) && (!state.equals(""))) {
			cityStateZip += ", ";
		}
		if (!state.equals("")) {
			cityStateZip += state;
		}

		// The zip follows two spaces, not a comma. With no city or state the text starts with
		// those spaces, and the final trim removes them: a zip of "62701" alone returns "62701".
		if (!zipCode.equals("")) {
			cityStateZip += "  " + zipCode;
		}

		String address = "";
		if (street.trim() != "") {
			address = street;
		}

		if ((street.trim() != "") && (cityStateZip.trim() != "")) {
			address = address + ", ";
		}

		if (cityStateZip.trim() != "") {
			address = address + cityStateZip;
		}

		return address.trim();
	}

	public final String getAddress1() {
		return this.mAddress1;
	}

	public void setAddress1(final String _address1) {
		this.mAddress1 = _address1;
	}

	public final String getAddress2() {
		return this.mAddress2;
	}

	public void setAddress2(final String _address2) {
		this.mAddress2 = _address2;
	}

	public final String getCountry() {
		return this.mCountry;
	}

	public void setCountry(final String _country) {
		this.mCountry = _country;
	}

	public final String getCity() {
		return this.mCity;
	}

	public void setCity(final String _city) {
		this.mCity = _city;
	}

	public final String getState() {
		return this.mState;
	}

	public void setState(final String _state) {
		this.mState = _state;
	}

	public final String getZipCode() {
		return this.mZipCode;
	}

	public void setZipCode(final String _zipCode) {
		this.mZipCode = _zipCode;
	}

	/**
	 * Scales degrees by one million and truncates toward zero through the int cast, for example
	 * 12.5 gives 12500000 and -0.25 gives -250000.
	 */
	public final Integer getMicroLatitude() {
		Integer micro = null;
		try {
			micro = (int) (this.mLatitude * 1E6);
		} catch (final Exception e) {}
		return micro;
	}

	/**
	 * Prints absolute values with hemisphere letters, so latitude -12.5 and longitude 0.25 give
	 * "12.5° S, 0.25° E". Because the tests are < 0 and > 0, a zero latitude reads N and a zero
	 * longitude reads W.
	 */
	public final String getDescLatLong() {
		return Math.abs(this.mLatitude) + (this.mLatitude < 0 ? "° S, " : "° N, ") + Math.abs(this.mLongitude) + (this.mLongitude > 0 ? "° E" : "° W");
	}

	public double getLatitude() {
		return this.mLatitude;
	}

	public void setLatitude(final double _latitude) {
		this.mLatitude = _latitude;
	}

	public final Integer getMicroLongitude() {

		Integer micro = null;
		try {
			micro = (int) (this.mLongitude * 1E6);
		} catch (final Exception e) {}
		return micro;
	}

	public double getLongitude() {
		return this.mLongitude;
	}

	public void setLongitude(final double _longitude) {
		this.mLongitude = _longitude;
	}

	/**
	 * GeoPoint takes integer microdegrees, so this reuses the two scaled getters and unboxes their
	 * Integer results.
	 */
	public final GeoPoint asGeoPoint() {
		return new GeoPoint(this.getMicroLatitude(), this.getMicroLongitude());
	}

	public final String getHistory() {
		return this.mHistory;
	}

	public void setHistory(final String _history) {
		this.mHistory = _history;
	}

	public final String getWikipediaURL() {
		return this.mWikipediaURL;
	}

	public void setWikipediaURL(final String _wikipediaUrl) {
		this.mWikipediaURL = _wikipediaUrl;
	}

	/**
	 * Shows the image named by the UUID from the app's cache folder in the layout's first child,
	 * which is cast to ImageView. A null UUID returns without calling the listener. If no image is
	 * cached, storage is not writable and a listener is given, the listener completes at once.
	 * Otherwise, including when there is no listener, a download is started.
	 */
	public static void loadImageFor(final LinearLayout layout, final UUID uuid, final CompletionListener listener) {
		if (uuid == null) {
			return;
		}
		final File file = new File(layout.getContext().getFilesDir() + FileUtilities.cacheDir, uuid.toString() + ".jpg");
		final String path = file.getAbsolutePath();
		Bitmap bm = BitmapFactory.decodeFile(path);
		if (!new File(path).exists()) {
			bm = null;
		}

		final ImageView imageView = (ImageView) layout.getChildAt(0);
		// A null bitmap, from a missing or undecodable file, moves on to the storage check and the
		// download branch.
		if (bm != null) {
			layout.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bm);
			if (listener != null) {
				listener.onComplete("");
			}
		} else if (!FileUtilities.isExternalStorageWritable() && listener != null) {
			listener.onComplete("");
		} else {
			// The callback expects the downloaded file at the root of the files directory. It
			// creates the cache directory, moves the file into it, then decodes it from there; the
			// Long response is not read. The listener is called whether or not decoding succeeded.
			final DownloadCompleteCallback callback = new DownloadCompleteCallback() {

				@Override
				public void execute(final Long response) {
					FileUtilities.createDirectory(layout.getContext().getFilesDir() + FileUtilities.cacheDir);
					FileUtilities.renameFile(
							layout.getContext().getFilesDir() + File.separator + uuid.toString() + ".jpg",
							layout.getContext().getFilesDir() + FileUtilities.cacheDir + File.separator + uuid.toString() + ".jpg");

					final File file = new File(layout.getContext().getFilesDir() + FileUtilities.cacheDir, uuid.toString() + ".jpg");
					final String path = file.getAbsolutePath();
					Bitmap bm = BitmapFactory.decodeFile(path);
					if (!new File(path).exists()) {
						bm = null;
					}

					if (bm != null) {
						imageView.setImageBitmap(bm);
						// makeInAnimation with true slides the image and then the layout in from
						// the left as they become visible.
						imageView.setAnimation(AnimationUtils.makeInAnimation(imageView.getContext(), true));
						layout.setVisibility(View.VISIBLE);
						layout.setAnimation(AnimationUtils.makeInAnimation(imageView.getContext(), true));
					}
					if (listener != null) {
						listener.onComplete("");
					}

				}
			};
			// The URL is the media base URL, then "/", then the UUID and ".jpg", which matches the
			// name the callback moves into the cache.
			new DownloadMediaTask(layout.getContext(), callback).execute(new String[] { AppLogger.getMediaBaseUrl() + "/" + uuid.toString() + ".jpg" });
		}
	}

	/**
	 * Deletes the row whose id matches this object's UUID; failures surface as runtime exceptions
	 * from the DAO wrapper.
	 */
	public static void delete(final LocationModel location) {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<LocationModel, UUID> locationDao = helper.getRuntimeExceptionDao(LocationModel.class);
		locationDao.delete(location);
	}

	/**
	 * Inserts when no row has this UUID and otherwise updates the existing row.
	 */
	public static void save(final LocationModel location) {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<LocationModel, UUID> locationDao = helper.getRuntimeExceptionDao(LocationModel.class);
		locationDao.createOrUpdate(location);
	}

	/**
	 * Returns null when no row has this UUID.
	 */
	public static LocationModel getByUUID(final UUID uuid) {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<LocationModel, UUID> locationDao = helper.getRuntimeExceptionDao(LocationModel.class);
		return locationDao.queryForId(uuid);
	}

	/**
	 * Loads every row into one list, with no ordering or limit.
	 */
	public static final List<LocationModel> getLocations() {
		final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
		final RuntimeExceptionDao<LocationModel, UUID> locationDao = helper.getRuntimeExceptionDao(LocationModel.class);
		return locationDao.queryForAll();
	}

	/**
	 * Orders the matching rows by SQLite's RANDOM() and keeps one, so each call can return a
	 * different certified row. It returns null when no row's creator equals the marker or when the
	 * query throws.
	 */
	public static final LocationModel getRandomCertifiedLocation() {
		LocationModel locModel = null;
		List<LocationModel> list = null;
		try {
			final SpecterDatabaseHelper helper = DatabaseManager.getInstance().getHelper();
			final RuntimeExceptionDao<LocationModel, UUID> locationDao = helper.getRuntimeExceptionDao(LocationModel.class);
			final QueryBuilder<LocationModel, UUID> query = locationDao.queryBuilder();
			final Where<LocationModel, UUID> where = query.where();
			where.eq(LocationModel.FIELD_CREATED_BY, UserModel.CERTIFIED_CREATED_BY);
			query.orderByRaw("RANDOM()");
			query.limit(1L);
			list = query.query();
			if ((list == null) || (list.size() != 1)) {
				locModel = null;
			} else {
				locModel = list.get(0);
			}
		} catch (final SQLException e) {
			locModel = null;
		}
		return locModel;
	}
}
