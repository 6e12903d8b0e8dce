/*
 * Plain record of one media file's metadata, read and written through getters and setters, plus
 * getFormattedDate, which rewrites the stored date string for display. Some setters trim their
 * value and so throw on null, while the others store the value exactly as given.
 */
package com.obnodor.specterspy.legacy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents a media item.
 */
public final class MediaItem
{
  /**
   * -1 marks record id, sample rate and file size as unset until a setter runs.
   */
  private long   recordId    = -1;
  private int    sampleRate  = -1;
  private long   fileSize    = -1;

  /**
   * String fields start empty rather than null, so getters return a non-null value until a
   * non-trimming setter stores null.
   */
  private String path        = "";
  private String title       = "";
  private String name        = "";
  private String artist      = "";
  private String album       = "";
  private String dateString  = "";
  private int    bitrate     = 0;
  private int    frameCount  = 0;
  private int    orientation = 0;
  private int    position    = 0;

  /**
   * A duration of 0 makes MediaItemAdapter hide the row's date and duration line.
   */
  private long   duration    = 0;
  private String mimeType    = "";
  private String codec       = "";
  private String extension   = "";
  private String thumbnailPath = "";
  private String source      = "";
  private String description = "";
  private String url         = "";
  private String owner       = "";
  private String tag         = "";
  private String notes       = "";
  private String keywords    = "";
  private String caption     = "";

  /**
   * MediaItem constructor.
   */
  public MediaItem()
  {
  }

  public long getRecordId()
  {
    return this.recordId;
  }

  public int getSampleRate()
  {
    return this.sampleRate;
  }

  public long getFileSize()
  {
    return this.fileSize;
  }

  public String getCaption()
  {
    return this.caption;
  }

  /**
   * The caption is stored as given, without trimming, and may be null.
   */
  public void setCaption(String value)
  {
    this.caption = value;
  }

  public String getPath()
  {
    return this.path;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getName()
  {
    return this.name;
  }

  public String getArtist()
  {
    return this.artist;
  }

  public String getAlbum()
  {
    return this.album;
  }

  public String getDateString()
  {
    return this.dateString;
  }

  public int getBitrate()
  {
    return this.bitrate;
  }

  public int getFrameCount()
  {
    return this.frameCount;
  }

  public int getOrientation()
  {
    return this.orientation;
  }

  public int getPosition()
  {
    return this.position;
  }

  public long getDuration()
  {
    return this.duration;
  }

  public String getMimeType()
  {
    return this.mimeType;
  }

  public String getCodec()
  {
    return this.codec;
  }

  public String getExtension()
  {
    return this.extension;
  }

  public String getThumbnailPath()
  {
    return this.thumbnailPath;
  }

  public String getSource()
  {
    return this.source;
  }

  public String getDescription()
  {
    return this.description;
  }

  public String getUrl()
  {
    return this.url;
  }

  public String getOwner()
  {
    return this.owner;
  }

  public String getTag()
  {
    return this.tag;
  }

  public String getNotes()
  {
    return this.notes;
  }

  public String getKeywords()
  {
    return this.keywords;
  }

  /**
   * Expects dateString in the form yyyy/MM/dd HH:mm:ss and returns it as the full month name, day,
   * year and 12-hour time with AM/PM. Both formats use the default locale, so the month name
   * follows it.
   */
  public String getFormattedDate()
  {
    String readable;
    try
    {
      // New formats are made on each call, so calls from different threads never share one.
      final SimpleDateFormat fromFormat =
        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      final SimpleDateFormat toFormat =
        new SimpleDateFormat("MMMMM d, yyyy, h:mm a");
      // parse reads from the start of the text, so anything left over after a valid date is
      // ignored.
      final Date parsed = fromFormat.parse(this.dateString);
      readable = toFormat.format(parsed);
    }
    catch (final ParseException e)
    {
      // Text that does not parse, including the empty default, is returned as stored.
      readable = this.dateString;
    }
    return readable;
  }

  public void setRecordId(long value)
  {
    this.recordId = value;
  }

  public void setSampleRate(int value)
  {
    this.sampleRate = value;
  }

  public void setFileSize(long value)
  {
    this.fileSize = value;
  }

  /**
   * This setter and those for title, name, artist, album, date string, notes and keywords trim
   * surrounding whitespace; a null value throws NullPointerException.
   */
  public void setPath(String value)
  {
    this.path = value.trim();
  }

  public void setTitle(String value)
  {
    this.title = value.trim();
  }

  public void setName(String value)
  {
    this.name = value.trim();
  }

  public void setArtist(String value)
  {
    this.artist = value.trim();
  }

  public void setAlbum(String value)
  {
    this.album = value.trim();
  }

  /**
   * Trimming keeps leading or trailing spaces from making getFormattedDate fail to parse.
   */
  public void setDateString(String value)
  {
    this.dateString = value.trim();
  }

  public void setBitrate(int value)
  {
    this.bitrate = value;
  }

  public void setFrameCount(int value)
  {
    this.frameCount = value;
  }

  public void setOrientation(int value)
  {
    this.orientation = value;
  }

  public void setPosition(int value)
  {
    this.position = value;
  }

  public void setDuration(long value)
  {
    this.duration = value;
  }

  /**
   * From here on, setters store the value untrimmed and accept null, except notes and keywords,
   * which trim.
   */
  public void setMimeType(String value)
  {
    this.mimeType = value;
  }

  public void setCodec(String value)
  {
    this.codec = value;
  }

  public void setExtension(String value)
  {
    this.extension = value;
  }

  public void setThumbnailPath(String value)
  {
    this.thumbnailPath = value;
  }

  public void setSource(String value)
  {
    this.source = value;
  }

  public void setDescription(String value)
  {
    this.description = value;
  }

  public void setUrl(String value)
  {
    this.url = value;
  }

  public void setOwner(String value)
  {
    this.owner = value;
  }

  public void setTag(String value)
  {
    this.tag = value;
  }

  public void setNotes(String value)
  {
    this.notes = value.trim();
  }

  public void setKeywords(String value)
  {
    this.keywords = value.trim();
  }
}
