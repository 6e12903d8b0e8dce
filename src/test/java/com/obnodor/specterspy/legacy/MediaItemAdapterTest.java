/*
 * Checks the rows MediaItemAdapter builds for MediaItem entries. The title is trimmed, and the
 * second line joins the parsed date with the duration in minutes and seconds. The default locale
 * is forced to US because the expected date text depends on the locale. The second row is given
 * the first row's view, which checks both that convertView is reused and that a zero duration
 * hides the line.
 */
package com.obnodor.specterspy.legacy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnodor.specterspy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MediaItemAdapterTest {

	private static MediaItem item(final String title, final String date, final long duration) {
		final MediaItem item = new MediaItem();
		item.setTitle(title);
		item.setDateString(date);
		item.setDuration(duration);
		return item;
	}

	@Test
	public void rowsShowTitleDateAndDurationAndHideTheLineAtZero() {
		Locale.setDefault(Locale.US);
		final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
		// A duration of 65000 milliseconds is shown as 1:05, and "2012/10/31 23:05:00" is shown as
		// "October 31, 2012, 11:05 PM".
		items.add(item(" Hall ", "2012/10/31 23:05:00", 65000));
		// A date that cannot be parsed is shown as given, and a zero duration is shown as "0:00".
		items.add(item("Stairs", "not a date", 0));
		final MediaItemAdapter adapter = new MediaItemAdapter(RuntimeEnvironment.getApplication(), items);
		final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		final View first = adapter.getView(0, null, parent);
		assertEquals("Hall", ((TextView) first.findViewById(R.id.evpAdapterItemName_textview)).getText().toString());
		final TextView line = (TextView) first.findViewById(R.id.evpAdapterItemDuration_textview);
		assertEquals("October 31, 2012, 11:05 PM (1:05)", line.getText().toString());
		assertEquals(View.VISIBLE, line.getVisibility());

		final View second = adapter.getView(1, first, parent);
		assertEquals(first, second);
		// line still refers to the reused view, so it now shows the second row.
		assertEquals("not a date (0:00)", line.getText().toString());
		assertEquals(View.GONE, line.getVisibility());
	}
}
