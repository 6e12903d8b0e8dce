package com.obnodor.specterspy.legacy;

/**
 * Event callback for when background loading is complete.
 */
public abstract class DownloadCompleteCallback
{
  /**
   * The callback to execute.
   */
  public abstract void execute(Long filesDownloaded);
}
