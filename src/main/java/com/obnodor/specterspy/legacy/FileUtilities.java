package com.obnodor.specterspy.legacy;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.obnodor.specterspy.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static utility class for common file operations.
 */
public final class FileUtilities
{
  /**
   * App cache sub-folder.
   */
  public final static String cacheDir     = File.separator + "cache";

  /**
   * Locations sub-folder
   */
  public final static String locationsDir = File.separator + "locations";

  /**
   * EVPs sub-folder
   */
  public final static String evpsDir      = File.separator + "evps";

  /**
   * Creates all parent directories in a path.
   */
  public static boolean createDirectory(final String fullPath)
  {
    final File path = new File(fullPath);
    // mkdirs returns false when the directory already exists, so false doesn't always mean the
    // path is missing.
    return path.mkdirs();
  }

  /**
   * Renames a file.
   */
  public static boolean renameFile(final String sourceFileName,
                                   final String destinationFileName)
  {
    final File sourceFile = new File(sourceFileName);
    final File destinationFile = new File(destinationFileName);

    // The parent is created first because renameTo does not create missing directories. A
    // destination with no parent makes getParent return null, and File(String) throws on null.
    final File destinationFileDirectory = new File(destinationFile.getParent());
    destinationFileDirectory.mkdirs();

    // renameTo reports failure only through its result, not an exception; callers see this boolean
    // and the log warning.
    final boolean success = sourceFile.renameTo(destinationFile);

    if (!success)
    {
      AppLogger.logWarning("FileUtilities", "Could not rename \"" + sourceFile.getPath() +
                                       "\" to \"" + destinationFile.getPath() +
                                       "\".");
    }

    return success;
  }

  /**
   * Deletes the file at the specified path.
   */
  public static boolean deleteFile(final String fileName)
  {
    // Without a context, the files-dir condition is skipped and no toast can be shown.
    return deleteFile(fileName, null);
  }

  /**
   * Deletes the file at the specified path.
   */
  public static boolean deleteFile(final String fileName,
                                   final Context context)
  {
    boolean deleted = false;

    if ((context != null) &&
        (fileName.indexOf(context.getFilesDir().getAbsolutePath()) < 0))
    {
      // A file outside our files dir is left in place, and false is returned.
    }
    else
    {
      final File file = new File(fileName);
      deleted = file.delete();

      if (!deleted)
      {
        final String msg = "Could not delete \"" + file.getPath() + "\".";
        if (context != null)
        {
          // Toast needs a thread with a Looper, normally the UI thread. This is the only failure
          // report the user sees.
          Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
      }
    }

    return deleted;
  }

  /**
   * Deletes a directory.
   */
  public static boolean deleteDirectory(final File path)
  {
    // Deletes depth-first, because File.delete fails on a non-empty directory. The first child
    // that can't be deleted stops the walk and returns false, leaving the rest in place.
    boolean success = false;

    if (path.isDirectory())
    {
      final String[] children = path.list();

      for (int i = 0; i < children.length; i++)
      {
        final boolean recursiveSuccess =
          deleteDirectory(new File(path, children[i]));

        if (!recursiveSuccess)
        {
          return success;
        }
      }
    }

    // The directory is now empty or this is a file so delete it
    if (path.delete())
    {
      success = true;
    }

    return success;
  }

  /**
   * Determines if the specified path is an existing file. False for
   * folders/directories.
   */
  public static boolean isExistingFile(final String fullPath)
  {
    final File file = new File(fullPath);
    // Missing paths and directories both give false.
    return file.exists() && file.isFile();
  }

  /**
   * Test if external storage is available for read/write.
   */
  public static boolean isExternalStorageWritable()
  {
    boolean storageReadable = false;
    boolean storageWritable = false;

    final String state = Environment.getExternalStorageState();

    if (Environment.MEDIA_MOUNTED.equals(state))
    {
      // We can read and write the media
      storageReadable = storageWritable = true;
    }
    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
    {
      // We can only read the media
      storageReadable = true;
      storageWritable = false;
    }
    else
    {
      // Something else is wrong. It may be one of many other states, but all we
      // need
      // to know is we can neither read nor write
      storageReadable = storageWritable = false;
    }

    // A read-only mount counts as not writable.
    return (storageReadable && storageWritable);
  }

  /**
   * Saves a byte array to the specified file if external storage is writable.
   */
  public static boolean saveBytesToFile(final byte[] bytes,
                                        final String fileName)
  {
    boolean success = false;

    // Only the external storage state is checked, whatever directory fileName names. When it isn't
    // mounted writable, false is returned without trying.
    if (FileUtilities.isExternalStorageWritable())
    {
      try
      {
        // Opening without append replaces any existing contents of the file.
        try (final FileOutputStream f = new FileOutputStream(fileName))
        {
          f.write(bytes);
          success = true;
        }
      }
      catch (final FileNotFoundException e)
      {
        // The file can't be opened for writing; false is returned.
      }
      catch (final IOException e)
      {
        // The write failed; false is returned.
      }
    }

    return success;
  }
}
