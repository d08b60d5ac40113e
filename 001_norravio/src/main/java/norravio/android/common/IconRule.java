/*
 * Pairs a regular expression, compiled once, with an icon. matches2 needs the whole MIME type to
 * match, so a pattern must cover the full type, not a fragment.
 */
package norravio.android.common;

import java.util.regex.Pattern;

class IconRule {
	private final Pattern pattern;
	public final String regex;
	private final IconResolver.MIMEIcon icon;

	IconRule(String regex, IconResolver.MIMEIcon icon) {
		pattern = Pattern.compile(regex);
		this.regex = regex;
		this.icon = icon;
	}

	final boolean matches2(String mimeType) {
		return pattern.matcher(mimeType).matches();
	}

	public IconResolver.MIMEIcon getIcon() {
		return this.icon;
	}
}
