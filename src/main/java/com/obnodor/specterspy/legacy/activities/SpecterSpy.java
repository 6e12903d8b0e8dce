/*
 * Start activity. It puts one overlay item per saved location on the MapView, registers the
 * receiver that reads account replies, and then shows the agreement dialog: accepting leads to the
 * account choice and refusing finishes the activity. The receiver stays registered until
 * onDestroy. A static field carries the location chosen on the map to LocationDetailsActivity.
 */
package com.obnodor.specterspy.legacy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.obnodor.specterspy.R;
import com.obnodor.specterspy.database.models.LocationModel;
import com.obnodor.specterspy.legacy.AccountDialogManager;
import com.obnodor.specterspy.legacy.LocationOverlay;
import com.obnodor.specterspy.services.WebServiceBroadcastReceiver;

/**
 * The start screen: every saved location on the map, with the agreement and account dialogs on
 * top.
 */
public final class SpecterSpy extends Activity
{
  /**
   * The location that LocationDetailsActivity shows.
   */
  private static LocationModel selectedLocation = null;

  private AccountDialogManager accountDialogManager;

  private WebServiceBroadcastReceiver webServiceReceiver;

  public static void setSelectedLocation(final LocationModel location)
  {
    SpecterSpy.selectedLocation = location;
  }

  public static LocationModel getSelectedLocation()
  {
    return SpecterSpy.selectedLocation;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.main);

    // Each item's title is its location's UUID, which a tap on it looks up.
    final LocationOverlay overlay =
      new LocationOverlay(this.getResources().getDrawable(R.drawable.icon_sm, null), this);
    for (final LocationModel location : LocationModel.getLocations())
    {
      overlay.addItem(new OverlayItem(location.asGeoPoint(),
                                      location.getUUID().toString(),
                                      location.getName()));
    }
    ((MapView) this.findViewById(R.id.mapview)).getOverlays().add(overlay);

    // The manager comes first because the receiver's constructor takes it, and the receiver uses
    // it to end waits and reopen dialogs.
    this.accountDialogManager = new AccountDialogManager(this);
    this.webServiceReceiver = new WebServiceBroadcastReceiver(this, this.accountDialogManager);
    // Not exported, so only broadcasts from within the app reach it; WebServiceRequestTask
    // addresses its replies to this package. Registration happens before any dialog can send a
    // request.
    this.registerReceiver(this.webServiceReceiver,
                          new IntentFilter(WebServiceBroadcastReceiver.ACTION),
                          Context.RECEIVER_NOT_EXPORTED);

    // Both listeners read the activity's fields only when clicked, after onCreate has set them.
    this.accountDialogManager.showAgreementDialog(new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(final DialogInterface dialog, final int which)
      {
        SpecterSpy.this.accountDialogManager.showAccountChoiceDialog(SpecterSpy.this.webServiceReceiver);
      }
    }, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(final DialogInterface dialog, final int which)
      {
        SpecterSpy.this.finish();
      }
    });
  }

  @Override
  protected void onDestroy()
  {
    // Pairs with the registration in onCreate; each instance registers its own receiver, so each
    // must drop it.
    this.unregisterReceiver(this.webServiceReceiver);
    super.onDestroy();
  }
}
