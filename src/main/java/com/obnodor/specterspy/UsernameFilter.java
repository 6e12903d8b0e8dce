/*
 * An InputFilter that rebuilds the typed range from the characters that isAllowed accepts;
 * EmailFilter widens the set by overriding that test.
 */
package com.obnodor.specterspy;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only what a username may hold: letters, digits, '.', '_' and '-'.
 */
public class UsernameFilter implements InputFilter {

	@Override
	public CharSequence filter(final CharSequence _source, final int _start, final int _end, final Spanned _dest, final int _dstart,
			final int _dend) {
		final StringBuilder kept = new StringBuilder();
		for (int i = _start; i < _end; i++) {
			if (this.isAllowed(_source.charAt(i))) {
				kept.append(_source.charAt(i));
			}
		}
		// null takes the source as it is.
		return kept.length() == (_end - _start) ? null : kept;
	}

	protected boolean isAllowed(final char _c) {
		// isLetterOrDigit also takes letters and digits outside ASCII, while a space, '@' or '+'
		// is dropped, so "ann .b_c-1@+!" keeps "ann.b_c-1".
		return Character.isLetterOrDigit(_c) || (_c == '.') || (_c == '_') || (_c == '-');
	}
}
