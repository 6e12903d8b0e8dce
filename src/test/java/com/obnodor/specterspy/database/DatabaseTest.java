/*
 * Robolectric tests of the database layer, each against a fresh helper. They cover table creation,
 * the upgrade rules and clearing, and the save, lookup and delete helpers of the user, key and
 * location models. They also check LocationModel's address text and micro-degree values.
 */
package com.obnodor.specterspy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnodor.specterspy.database.models.AbstractModel;
import com.obnodor.specterspy.database.models.ApiKeychainModel;
import com.obnodor.specterspy.database.models.LocationModel;
import com.obnodor.specterspy.database.models.UserModel;
import com.obnodor.specterspy.database.models.WebTaskModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private SpecterDatabaseHelper helper;

	@Before
	public void setUp() {
		// Drops the helper kept from an earlier test, so getInstance builds one for this test's
		// application.
		TestHelper.resetDatabase();
		this.helper = DatabaseManager.getInstance().getHelper();
	}

	/**
	 * Gives a model a random UUID and returns it, so creation and setup fit in one expression.
	 */
	private static <T extends AbstractModel> T withNewUUID(final T model) {
		model.setUUID(UUID.randomUUID());
		return model;
	}

	private static LocationModel location(final String createdBy) {
		final LocationModel location = withNewUUID(new LocationModel());
		location.setCreatedBy(createdBy);
		LocationModel.save(location);
		return location;
	}

	private long rows(final Class<?> table) {
		// countOf gives the number of rows in the class's table, which shows whether a table was
		// emptied.
		return this.helper.getRuntimeExceptionDao(table).countOf();
	}

	@Test
	public void helperCreatesTheFourTables() {
		final SQLiteDatabase db = this.helper.getWritableDatabase();
		final Set<String> tables = new HashSet<String>();
		// sqlite_master lists every table; containsAll tolerates extra ones, and the set becomes
		// the failure message.
		final Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] { "table" });
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		assertTrue(tables.toString(), tables.containsAll(Arrays.asList("User", "ApiKeychain", "Location", "WebTask")));
	}

	@Test
	public void upgradeFromTwoToThreeRebuildsOnlyWebTaskAndAnyOtherStepDropsAll() {
		final UserModel user = withNewUUID(new UserModel());
		UserModel.save(user);
		this.helper.getRuntimeExceptionDao(WebTaskModel.class).create(withNewUUID(new WebTaskModel()));

		// From version 2 only WebTask is rebuilt, so the user stays and the task row goes; from
		// version 1 the user table is dropped as well.
		this.helper.onUpgrade(this.helper.getWritableDatabase(), this.helper.getConnectionSource(), 2, 3);
		assertNotNull(UserModel.getByUUID(user.getUUID()));
		assertEquals(0, this.rows(WebTaskModel.class));

		this.helper.onUpgrade(this.helper.getWritableDatabase(), this.helper.getConnectionSource(), 1, 3);
		assertNull(UserModel.getByUUID(user.getUUID()));
	}

	@Test
	public void clearAllTablesEmptiesEveryTable() {
		UserModel.save(withNewUUID(new UserModel()));
		location("");
		this.helper.clearAllTables();
		assertEquals(0, this.rows(UserModel.class));
		assertEquals(0, this.rows(LocationModel.class));
	}

	@Test
	public void usersAreSavedAndFoundByUUID() {
		final UserModel user = withNewUUID(new UserModel());
		user.setUsername("ann");
		UserModel.save(user);
		// The lookup below must return the quota from this second save of the same UUID.
		user.setQuota(5);
		UserModel.save(user);
		final UserModel found = UserModel.getByUUID(user.getUUID());
		assertEquals("ann", found.getUsername());
		assertEquals(5, found.getQuota());
		// An unknown UUID gives null, not an exception.
		assertNull(UserModel.getByUUID(UUID.randomUUID()));
	}

	@Test
	public void apiKeysAreFoundByPublicKey() {
		final ApiKeychainModel keys = withNewUUID(new ApiKeychainModel());
		// A key holding quotes and an OR clause must match only its own row, as a literal value;
		// the unknown key below still finds nothing.
		keys.setPublicKey("pub' OR '1'='1");
		keys.setPrivateKey("secret");
		ApiKeychainModel.save(keys);
		assertEquals("secret", ApiKeychainModel.getByPublicKey("pub' OR '1'='1").getPrivateKey());
		assertNull(ApiKeychainModel.getByPublicKey("unknown"));
	}

	@Test
	public void locationsAreSavedListedAndDeleted() {
		final LocationModel kept = location("");
		final LocationModel gone = location("");
		LocationModel.delete(gone);
		assertNotNull(LocationModel.getByUUID(kept.getUUID()));
		assertNull(LocationModel.getByUUID(gone.getUUID()));
		assertEquals(1, LocationModel.getLocations().size());
	}

	@Test
	public void randomCertifiedLocationIsOnlyACertifiedOne() {
		location("someone");
		// A location by any other creator never counts as certified, so with none certified the
		// result is null.
		assertNull(LocationModel.getRandomCertifiedLocation());
		final LocationModel certified = location(UserModel.CERTIFIED_CREATED_BY);
		// With one certified location, all five draws must return it.
		for (int i = 0; i < 5; i++) {
			assertEquals(certified.getUUID(), LocationModel.getRandomCertifiedLocation().getUUID());
		}
	}

	@Test
	public void addressJoinsItsParts() {
		final LocationModel location = new LocationModel();
		// The surrounding spaces are trimmed, and with only a zip the address has no commas; the
		// full address puts two spaces between state and zip.
		location.setZipCode(" 01970 ");
		assertEquals("01970", location.getAddress());
		location.setAddress1("12 Elm St");
		location.setCity("Salem");
		location.setState("MA");
		location.setCountry("USA");
		assertEquals("12 Elm St, Salem, MA  01970", location.getAddress());
	}

	@Test
	public void microDegreesTruncateTowardZero() {
		final LocationModel location = new LocationModel();
		location.setLatitude(12.5);
		// -0.2500009 times a million is -250000.9, which truncates to -250000 where rounding would
		// give -250001; 12.5 gives exactly 12500000.
		location.setLongitude(-0.2500009);
		assertEquals(Integer.valueOf(12500000), location.getMicroLatitude());
		assertEquals(Integer.valueOf(-250000), location.getMicroLongitude());
	}
}
