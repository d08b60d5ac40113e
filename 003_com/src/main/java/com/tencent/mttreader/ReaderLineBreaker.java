/*
 * Computes line-break flags by delegating to a single NativeLineBreaker shared by all instances;
 * each instance keeps only the string given to its constructor. If the native call throws
 * anything, every position is marked as an allowed break.
 */
package com.tencent.mttreader;

import com.tencent.tbs.license.reader.NativeLineBreaker;

final public class ReaderLineBreaker {
	/**
	 * Break codes 0 to 3, written into the breaks array.
	 */
	public final static char BREAK_NONE         = 0;
	public final static char BREAK_ALLOWED      = 1;
	public final static char BREAK_MANDATORY    = 2;
	public final static char BREAK_PROHIBITED   = 3;

	private static NativeLineBreaker breaker = new NativeLineBreaker();

	private final String text;
	
	public ReaderLineBreaker(String text) {
		this.text = text;
    }
	
	private static synchronized native void init();
	private static synchronized native void setLineBreaksForString(String locale, String text, byte[] breaks);
	private static synchronized native void setLineBreaksForCharArray(char[] breaks, final int start, final int count, String text, byte[] charText);
	
	public void computeLineBreaks(char[] chars, int offset, int length, byte[] breaks) {
		try {
			breaker.breakLines(chars, length, text, breaks);
		} catch(Throwable t) {
			// The fallback fills only the first length entries, so breaks must be at least that
			// long.
			for (int i=0; i<length; i++) {
				breaks[i] = BREAK_ALLOWED;
			}
		}
	}
}
