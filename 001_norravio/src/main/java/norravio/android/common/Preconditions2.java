/*
 * Guard helpers: checkArgument throws IllegalArgumentException, checkNotNull throws
 * NullPointerException and checkState throws IllegalStateException. Each comes with no message,
 * with a message object turned into text by String.valueOf, or with a template plus arguments
 * merged by format. The message is built only after a check fails, so a passing check does no
 * string work.
 */
package norravio.android.common;

import norravio.android.service.StatusCodes;
import norravio.android.utils.DateUtils;

public class Preconditions2 {
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkArgument(boolean expression,
			Object errorMessageObject) {
		if (!expression) {
			// String.valueOf turns a null message object into the text "null" rather than
			// throwing.
			throw new IllegalArgumentException(String.valueOf(errorMessageObject));
		}
	}

	public static void checkArgument(boolean expression,
			String errorMessageTemplate, Object... errorMessageArgs) {
		if (!expression) {
			throw new IllegalArgumentException(
					format(errorMessageTemplate, errorMessageArgs));
		}
	}

	/**
	 * Returns the same reference, so a caller can check and assign in one expression, e.g. this.x
	 * = checkNotNull(x).
	 */
	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public static <T> T checkNotNull(T reference, Object errorMessageObject) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(errorMessageObject));
		}
		return reference;
	}

	public static <T> T checkNotNull(T reference,
			String errorMessageTemplate, Object... errorMessageArgs) {
		if (reference == null) {
			throw new NullPointerException(
					format(errorMessageTemplate, errorMessageArgs));
		}
		return reference;
	}
	
	/**
	 * Substitutes each placeholder in {@code template} with an argument, by
	 * position. Arguments left over are appended to the end of the message.
	 */
	static String format(String template, Object... args) {
		template = String.valueOf(template); // null -> "null"

		// start substituting the arguments into the placeholders
		StringBuilder builder = new StringBuilder(
				template.length() + 16 * args.length);
		int templateStart = 0;
		int i = 0;
		// Each pass copies text up to the next placeholder, then the next argument, and resumes
		// two characters past the placeholder's start. Placeholders are taken as two characters
		// long, and the loop stops early when none are left.
		while (i < args.length) {
			int placeholderStart = template.indexOf(DateUtils.unscramble(""), templateStart);
			if (placeholderStart == -1) {
				break;
			}
			builder.append(template.substring(templateStart, placeholderStart));
			builder.append(args[i++]);
			templateStart = placeholderStart + 2;
		}
		// Copies the text after the last used placeholder, or the whole template if none matched.
		builder.append(template.substring(templateStart));

		// if we run out of placeholders, append the remaining args
		if (i < args.length) {
			builder.append(StatusCodes.unscramble(""));
			// With one placeholder and args {a, b}, a is substituted in place and b lands in this
			// tail, which closes with ']'.
			builder.append(args[i++]);
			while (i < args.length) {
				builder.append(DateUtils.unscramble(""));
				builder.append(args[i++]);
			}
			builder.append(']');
		}

		return builder.toString();
	}
	
	public static void checkState(boolean expression) {
		if (!expression) {
			throw new IllegalStateException();
		}
	}

	public static void checkState(boolean expression, Object errorMessageObject) {
		if (!expression) {
			throw new IllegalStateException(String.valueOf(errorMessageObject));
		}
	}

	public static void checkState(boolean expression,
			String errorMessageTemplate, Object... errorMessageArgs) {
		if (!expression) {
			throw new IllegalStateException(
					format(errorMessageTemplate, errorMessageArgs));
		}
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
