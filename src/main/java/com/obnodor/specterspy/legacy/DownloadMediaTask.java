package com.obnodor.specterspy.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.obnodor.specterspy.AppLogger;
import com.obnodor.specterspy.DownloadProgressListener;
import com.obnodor.specterspy.StorageStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images from the given URLs into the application's files directory.
 */
public final class DownloadMediaTask extends AsyncTask<String, Double, Long> {

  /**
   * Applications context.
   */
  private final Context                      appContext;

  /**
   * The application's files directory.
   */
  private final File                         filesDir;

  /**
   * Indicates whether files can be written to storage.
   */
  private boolean                            storageWritable;

  /**
   * Indicates whether files can be read from storage.
   */
  private boolean                            storageReadable;

  /**
   * External storage state event listener.
   */
  private final StorageStateListener         listener;

  /**
   * Download progress event listener.
   */
  private final DownloadProgressListener     progressListener;

  /**
   * Download complete callback.
   */
  private final DownloadCompleteCallback     callback;

  /**
   * Download media task constructor. Saves the context and the callback to run
   * when the download is complete.
   */
  public DownloadMediaTask(final Context context,
                           final DownloadCompleteCallback callback)
  {
    // Delegates to the private constructor, which does all the field setup and the storage check.
    // The byte argument only gives that constructor a distinct signature.
    this(context, callback, (byte) 0);
  }

  /**
   * Download media task constructor. Saves the context and the callback, and
   * checks the external storage state.
   */
  private DownloadMediaTask(final Context context,
                            final DownloadCompleteCallback callback,
                            final byte unused)
  {
    this.appContext = context;
    this.listener = null;
    this.progressListener = null;
    this.callback = callback;
    this.storageReadable = false;
    this.storageWritable = false;

    // The storage state is read once, at construction. doInBackground and onPostExecute both rely
    // on this snapshot, so a mount or unmount after construction isn't seen by this task.
    final String state = Environment.getExternalStorageState();

    if (Environment.MEDIA_MOUNTED.equals(state))
    {
      // We can read and write the media
      this.storageReadable = this.storageWritable = true;
    }
    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
    {
      // We can only read the media
      this.storageReadable = true;
      this.storageWritable = false;
    }
    else
    {
      // Something else is wrong. It may be one of many other states, but all we
      // need to know is we can neither read nor write
      this.storageReadable = this.storageWritable = false;
    }
    // Files are written through openFileOutput, which resolves bare names inside this same app
    // files directory.
    this.filesDir = this.appContext.getFilesDir();
  }

  /**
   * Synchronous task to be run in background.
   */
  @Override
  protected Long doInBackground(final String... locations)
  {
    // Counts only images that were decoded and written. URLs that fail are logged and skipped, not
    // counted.
    long filesDownloaded = 0;

    // Both flags must be true. Otherwise the loop never runs and 0 is returned.
    if (this.storageReadable && this.storageWritable)
    {
      // Loop through each file to download
      for (int i = 0; i < locations.length; ++i)
      {
        try
        {
          // Determine save-as filename
          final String title =
            locations[i].substring(locations[i]
              .lastIndexOf(File.separator) + 1);

          AppLogger.logDebug("DownloadMediaTask", "Downloading '" +
            locations[i] + "' to '" + title + "'");

          // Open the connection
          final URL url = new URL(locations[i]);
          final HttpURLConnection connection =
            (HttpURLConnection) url.openConnection();

          connection.setDoInput(true);
          connection.connect();

          // Attempt to read the data
          final InputStream inputStream = connection.getInputStream();
          // decodeStream returns null when the bytes can't be decoded as an image; that case takes
          // the else branch.
          final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          inputStream.close();
          connection.disconnect();

          // MODE_PRIVATE below replaces any existing file with the same name. Two URLs ending in the
          // same file name therefore leave only the later one.
          if (bitmap != null)
          {
            // Open the file for writing
            final FileOutputStream f =
              this.appContext.openFileOutput(title,
                                             Context.MODE_PRIVATE);

            // Write bitmap to file
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Quality 100 is the highest JPEG setting. The image is re-encoded, so the saved bytes
            // differ from the downloaded ones.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            try
            {
              f.write(bos.toByteArray());
            }
            finally
            {
              f.close();
            }

            ++filesDownloaded;

            // The fraction is of all given URLs, not of successes: 2 of 4 saved gives 0.5.
            // Failures publish nothing, so the last value can stay below 1.0.
            this.publishProgress((double) filesDownloaded /
              locations.length);
          }
          else
          {
            // Thrown only to reach the shared catch, so a failed decode is logged like any other
            // error.
            throw new Exception("Could not decode the input stream from the connection." +
              " It doesn't seem the file downloaded correctly." +
              " Perhaps the server is doing an HTTP redirect?" +
              " To SSL or nonSSL?");
          }
        }
        catch (final Exception e)
        {
          e.printStackTrace();
          AppLogger.logError("DownloadMediaTask", "Could not download media: " +
            e.toString());
        }
      }
    }

    return filesDownloaded;
  }

  /**
   * Handle the results of the task on the UI thread.
   */
  @Override
  protected void onPostExecute(final Long filesDownloaded)
  {
    // The warning path is taken only when nothing was saved and storage was unusable. In that case
    // the callback is not run. With zero files on usable storage, the callback still runs with 0.
    if ((filesDownloaded == 0) &&
        (!this.storageReadable || !this.storageWritable))
    {
      AppLogger.logWarning("DownloadMediaTask", "External storage is not available and/or not writable.");
    }
    else
    {
      AppLogger.logDebug("DownloadMediaTask",
                                 "Complete. Downloaded " + filesDownloaded +
                                     " files.");

      if (callback != null)
      {
        callback.execute(filesDownloaded);
      }
    }
  }

  /**
   * Invoked on the UI thread after a call to publishProgress. The specified
   * values are the values passed to publishProgress.
   */
  @Override
  protected void
          onProgressUpdate(final Double... values)
  {
    // values[0] is a 0..1 fraction, so 0.25 logs as "25.0%".
    AppLogger.logDebug("DownloadMediaTask",
                               "Progress Update: " +
                                   (values[0] * 100) + "%");
  }
}
