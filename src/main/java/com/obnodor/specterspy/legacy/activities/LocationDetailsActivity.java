/*
 * Detail screen for the location that SpecterSpy holds as selected. It fills text views from the
 * location's fields and asks LocationModel to load its image into the image layout, hiding the
 * progress bar when that load reports back.
 */
package com.obnodor.specterspy.legacy.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnodor.specterspy.CompletionListener;
import com.obnodor.specterspy.R;
import com.obnodor.specterspy.database.models.LocationModel;

/**
 * Shows the selected location's details and its image.
 */
public final class LocationDetailsActivity extends Activity
{
  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    final LocationModel location = SpecterSpy.getSelectedLocation();
    // The selection lives in a static field, which is null when nothing was chosen or the process
    // started afresh, so the screen closes before any layout is set.
    if (location == null)
    {
      this.finish();
      return;
    }

    // The location_details layout must hold each of these ids, since a missing view makes
    // findViewById return null and setText throw.
    this.setContentView(R.layout.location_details);
    ((TextView) this.findViewById(R.id.locationDetailsName_textview)).setText(location.getName());
    ((TextView) this.findViewById(R.id.locationDetailsAddress_textview)).setText(location.getAddress());
    ((TextView) this.findViewById(R.id.locationDetailsLatLong_textview)).setText(location.getDescLatLong());
    ((TextView) this.findViewById(R.id.locationDetailsHistory_textview)).setText(location.getHistory());
    ((TextView) this.findViewById(R.id.locationDetailsWikipedia_textview)).setText(location.getWikipediaURL());

    // The loading indicator goes when the image is shown, or found missing.
    final View loading = this.findViewById(R.id.locationDetailsLoading_progressbar);
    LocationModel.loadImageFor(this.findViewById(R.id.locationDetailsImage_layout),
                               location.getUUID(),
                               new CompletionListener()
                               {
                                 @Override
                                 public void onComplete(final String result)
                                 {
                                   // The result string is ignored; the indicator goes whatever it
                                   // says.
                                   loading.setVisibility(View.GONE);
                                 }
                               });
  }
}
