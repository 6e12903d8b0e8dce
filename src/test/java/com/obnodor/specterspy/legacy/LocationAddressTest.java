/*
 * Pins down LocationAddress's two constructors and its display rule. Built from a Bundle, any key
 * that is absent leaves its field null. Built from a geocoder Address, it copies the address
 * lines, postal code and coordinates, and its third int argument becomes total. getDisplayAddress
 * is tested by filling fields one at a time, from the lowest precedence to the highest.
 */
package com.obnodor.specterspy.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Address;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationAddressTest {

	@Test
	public void fromABundleMissingStringsBecomeNull() {
		final Bundle bundle = new Bundle();
		// Only index, locality and latitude are set, so every other string field should come back
		// null.
		bundle.putInt("index", 2);
		bundle.putString("locality", "Salem");
		bundle.putDouble("latitude", 42.5);
		final LocationAddress address = new LocationAddress(bundle);
		assertEquals(Integer.valueOf(2), address.index);
		assertEquals(Double.valueOf(42.5), address.latitude);
		assertNull(address.featureName);
		assertEquals("Salem", address.locality);
	}

	@Test
	public void fromAGeocoderAddress() {
		final Address geocoded = new Address(Locale.US);
		geocoded.setAddressLine(0, "12 Elm St");
		geocoded.setPostalCode("01970");
		geocoded.setLatitude(42.5);
		geocoded.setLongitude(-70.9);
		final LocationAddress address = new LocationAddress(1, 0, 3, geocoded);
		assertEquals("12 Elm St", address.addressLine1);
		assertNull(address.addressLine2);
		assertEquals("01970", address.zipCode);
		assertEquals(Double.valueOf(-70.9), address.longitude);
		assertEquals(Integer.valueOf(3), address.total);
	}

	@Test
	public void displayAddressTakesTheFirstPartPresent() {
		final LocationAddress address = new LocationAddress(new Bundle());
		assertEquals("Unavailable", address.getDisplayAddress());
		address.addressLine2 = "Suite 4";
		assertEquals("Suite 4", address.getDisplayAddress());
		address.locality = "Salem";
		// Locality alone does not replace addressLine2; with adminArea added as well, the display
		// becomes "Salem, MA".
		assertEquals("Suite 4", address.getDisplayAddress());
		address.adminArea = "MA";
		assertEquals("Salem, MA", address.getDisplayAddress());
		address.addressLine1 = "12 Elm St";
		assertEquals("12 Elm St", address.getDisplayAddress());
		address.thoroughfare = "Elm St";
		assertEquals("Elm St", address.getDisplayAddress());
		address.featureName = "Old Mill";
		// The precedence traced here is featureName, then thoroughfare, then addressLine1, then
		// "locality, adminArea" when both are set, then addressLine2, and otherwise "Unavailable".
		assertEquals("Old Mill", address.getDisplayAddress());
	}
}
