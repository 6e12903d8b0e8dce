package com.obnodor.specterspy.legacy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.obnodor.specterspy.database.models.LocationModel;
import com.obnodor.specterspy.legacy.activities.LocationDetailsActivity;
import com.obnodor.specterspy.legacy.activities.SpecterSpy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * Custom overlay for use in the MapView.
 */
public final class LocationOverlay extends ItemizedOverlay<OverlayItem>
{
  /**
   * The Context this class belongs to.
   */
  private final Context                context;

  /**
   * List of items associated with this overlay.
   */
  private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

  /**
   * LocationOverlay constructor.
   */
  public LocationOverlay(final Drawable defaultMarker,
                         final Context context)
  {
    // boundCenterBottom sets the marker bounds so the drawable's bottom center sits on the map
    // point.
    super(boundCenterBottom(defaultMarker));
    this.context = context;
  }

  /**
   * Adds an overlay item and repopulates the layer view.
   */
  public void addItem(final OverlayItem item)
  {
    this.items.add(item);
    // populate() must follow every change to items. It makes ItemizedOverlay re-read size() and
    // createItem(); without it a new item isn't drawn or tappable.
    this.populate();
  }

  /**
   * Removes any crosshairs that happen to be in the item list.
   */
  public void removeCrosshairs()
  {
    for (final Iterator<OverlayItem> iter = this.items.iterator(); iter.hasNext();)
    {
      if (iter.next().getTitle() == "cross-hair")
      {
        iter.remove();
      }
    }
    this.populate();
  }

  /**
   * Handles the tap event on top of an overlay layer.
   */
  @Override
  protected boolean onTap(final int index)
  {
    // Returns true only when a non-crosshair item with a title opens the details screen. Items
    // with empty titles fall through unhandled.
    boolean handled = false;

    if (this.items.size() == 0)
    {
      handled = false;
    }
    else if (this.items.get(index).getTitle() == "cross-hair")
    {
      handled = false;
    }
    else if (this.items.get(index).getTitle().length() > 0)
    {
      // The item title holds the UUID of the tapped location
      try
      {
        // The title must be UUID text. A malformed title or a lookup that throws leaves the tap
        // unhandled.
        final UUID recordId =
          UUID.fromString(this.items.get(index).getTitle());
        final LocationModel location = LocationModel.getByUUID(recordId);
        SpecterSpy.setSelectedLocation(location);
      }
      catch (final Exception ex)
      {
        return handled;
      }

      // Show the details of the selected location
      final Intent goToLocationDetailsActivityIntent =
        new Intent(this.context,
                   LocationDetailsActivity.class);
      this.context.startActivity(goToLocationDetailsActivityIntent);
      handled = true;
    }

    return handled;
  }

  /**
   * Creates an overlay item.
   */
  @Override
  protected OverlayItem createItem(final int index)
  {
    // ItemizedOverlay calls this for each index below size() during populate().
    return this.items.get(index);
  }

  /**
   * Returns the count of items in the overlay.
   */
  @Override
  public int size()
  {
    return this.items.size();
  }
}
