package com.obnodor.specterspy;

/**
 * Keeps only what an email address may hold: a username's characters, '@' and '+'.
 */
public final class EmailFilter extends UsernameFilter {

	@Override
	protected boolean isAllowed(final char _c) {
		return (_c == '@') || (_c == '+') || super.isAllowed(_c);
	}
}
