/*
 * Adapts a list of MediaItem objects to rows of the evp_adapter_item layout. Each row shows the
 * item's title and, when the duration is not 0, its formatted date with the duration in
 * parentheses.
 */
package com.obnodor.specterspy.legacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnodor.specterspy.AppLogger;
import com.obnodor.specterspy.R;

import java.util.ArrayList;

/**
 * ArrayAdapter for displaying MediaItem records.
 */
public final class MediaItemAdapter extends ArrayAdapter<MediaItem>
{
  /**
   * MediaItemAdapter constructor.
   */
  public MediaItemAdapter(final Context context,
                          final ArrayList<MediaItem> items)
  {
    super(context, R.layout.evp_adapter_item, items);
  }

  /**
   * Returns a View that displays the data at the specified position in the data
   * set.
   */
  @Override
  public View getView(final int position, final View convertView,
                      final ViewGroup parent)
  {
    // A recycled row is reused as it is; a new one is inflated only when none is given, using
    // parent for layout params without adding the row to it.
    View view = convertView;
    if (view == null)
    {
      final LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.evp_adapter_item, parent, false);
    }

    final MediaItem item = this.getItem(position);
    // A null item leaves the row untouched, so a recycled row keeps the text of the item it showed
    // before.
    if (item != null)
    {
      final TextView nameTextView =
          view.findViewById(R.id.evpAdapterItemName_textview);

      final TextView durationTextView =
          view.findViewById(R.id.evpAdapterItemDuration_textview);

      nameTextView.setText(item.getTitle());
      durationTextView.setText(item.getFormattedDate() +
          " (" + AppLogger.formatDuration(item.getDuration()) + ")");
      // A duration of 0 hides the whole second line, date included.
      durationTextView.setVisibility(
          item.getDuration() == 0 ? View.GONE : View.VISIBLE);
    }
    return view;
  }
}
