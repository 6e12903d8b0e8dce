/*
 * Holds one address result together with its position in a batch (index and total) and a timeout.
 * It is filled either from a Bundle of named keys or from an android Address, and
 * getDisplayAddress picks the single line to show.
 */
package com.obnodor.specterspy.legacy;

import android.location.Address;
import android.os.Bundle;

/**
 * Represents a Location object with a Map Address optionally associated with
 * it.
 */
public final class LocationAddress
{
  public boolean valid = false;

  public Integer timeout = 0;

  public Integer index = 0;

  public Integer total = 0;

  public String featureName = "";

  public String thoroughfare = "";

  public String addressLine1 = "";

  public String addressLine2 = "";

  public String locality = "";

  public String adminArea = "";

  public String zipCode = "";

  public String country = "";

  public Double latitude = 0.0;

  public Double longitude = 0.0;

  // LocationAddress Constructors
  public LocationAddress() {}

  /**
   * Keys must match the names used here. A missing int or double key reads as 0, and a missing
   * string key gives null, which replaces the empty-string default.
   */
  public LocationAddress(final Bundle bundle)
  {
    this.timeout = bundle.getInt("timeout");
    this.index = bundle.getInt("index");
    this.total = bundle.getInt("total");
    this.featureName = bundle.getString("featureName");
    this.thoroughfare = bundle.getString("thoroughfare");
    this.addressLine1 = bundle.getString("addressLine1");
    this.addressLine2 = bundle.getString("addressLine2");
    this.locality = bundle.getString("locality");
    this.adminArea = bundle.getString("adminArea");
    this.zipCode = bundle.getString("zipCode");
    this.country = bundle.getString("country");
    this.latitude = bundle.getDouble("latitude");
    this.longitude = bundle.getDouble("longitude");
  }

  public LocationAddress(final Integer timeout, final Integer index,
                         final Integer total, final Address address)
  {
    this.timeout = timeout;
    this.index = index;
    this.total = total;

    // With a null address only the three counters are set, and the other fields keep their
    // defaults: empty strings and 0.0 coordinates.
    if (address != null)
    {
      this.featureName = address.getFeatureName();
      this.thoroughfare = address.getThoroughfare();
      // getAddressLine gives null when the address has fewer lines than the index asked for, so
      // either line may be null.
      this.addressLine1 = address.getAddressLine(0);
      this.addressLine2 = address.getAddressLine(1);
      this.locality = address.getLocality();
      this.adminArea = address.getAdminArea();
      this.zipCode = address.getPostalCode();
      this.country = address.getCountryName();

      this.latitude = address.getLatitude();
      this.longitude = address.getLongitude();
    }
  }

  /**
   * Displays a user-friendly string about the address.
   */
  public String getDisplayAddress()
  {
    // Tries featureName, thoroughfare, addressLine1, then locality with adminArea, then
    // addressLine2. Only null skips a field, so an empty string wins; a default-built object shows
    // an empty string, not Unavailable. Example: the first three null, locality Springfield and
    // adminArea IL give "Springfield, IL".
    String displayAddress = "Unavailable";

    if (this.featureName != null)
    {
      displayAddress = this.featureName;
    }
    else if (this.thoroughfare != null)
    {
      displayAddress = this.thoroughfare;
    }
    else if (this.addressLine1 != null)
    {
      displayAddress = this.addressLine1;
    }
    else if ((this.locality != null) && (this.adminArea != null))
    {
      displayAddress = this.locality + ", " + this.adminArea;
    }
    else if (this.addressLine2 != null)
    {
      displayAddress = this.addressLine2;
    }

    return displayAddress;
  }
}
