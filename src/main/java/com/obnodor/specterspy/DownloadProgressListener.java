package com.obnodor.specterspy;

/**
 * Listener for a download's progress.
 */
public interface DownloadProgressListener {
}
