/*
 * Orders events newest first by timestamp, and offers a static helper that rebuilds a string by
 * XOR-ing its characters with two alternating keys.
 */
package norravio.android.common.sort;

import java.util.Comparator;

import norravio.android.connection.ObjectEvent;

public final class EventTimestampComparator implements Comparator<ObjectEvent> {
	@Override
	public int compare(ObjectEvent first, ObjectEvent second) {
		// The arguments are swapped, so a later timestamp on the first event gives a negative
		// result and sorts earlier.
		return second.getTimestamp().compareTo(first.getTimestamp());
	}

	/**
	 * Walks backward two characters at a time: the last character is XOR-ed with 7 and the one
	 * before it with 0x3a, so key parity counts from the end. For length 3, indices 2 and 0 use 7
	 * and index 1 uses 0x3a. A non-String argument fails the cast.
	 */
	public static String decode(Object str) {
		String s = (String) str;
		int length = s.length();
		char[] charArray = new char[length];
		int index = length - 1;
		while (index >= 0) {
			char element = s.charAt(index);
			int index2 = index - 1;
			charArray[index] = (char) (element ^ 7);
			if (index2 < 0) {
				break;
			}
			index -= 2;
			charArray[index2] = (char) (s.charAt(index2) ^ 0x3a);
		}
		return new String(charArray);
	}
}
