package com.obnodor.specterspy;

/**
 * Listener for the external storage's state.
 */
public interface StorageStateListener {
}
