/*
 * Callback that background work calls when it finishes, passing a result string.
 */
package com.obnodor.specterspy;

/**
 * Told when a piece of background work is done.
 */
public interface CompletionListener {

	void onComplete(String result);
}
