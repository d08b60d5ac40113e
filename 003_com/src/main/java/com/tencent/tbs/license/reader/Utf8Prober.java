/*
 * Feeds bytes one at a time through a StreamDecoder built on the shared Utf8StateModel. Each
 * character completed in state 0 goes to two distribution analyses. Detection ends with NOT_ME or
 * FOUND_IT from the state machine, or with FOUND_IT once there is enough data and confidence
 * passes 0.95. The constructor calls reset, and reset must run again before the prober is reused.
 */
package com.tencent.tbs.license.reader;

import java.util.Arrays;

public class Utf8Prober extends EncodingProber {

	private final static MultiByteProber charModel = new Utf8StateModel();

	private DetectionState state;
	private StreamDecoder codingSm;
	private EucJpDistributionAnalysis charDistribution;
	private SecondaryDistributionAnalysis secondDistribution;
	private byte[] lastBytes;

	public Utf8Prober() {
		codingSm = new StreamDecoder(charModel);
		charDistribution = new EucJpDistributionAnalysis();
		secondDistribution = new SecondaryDistributionAnalysis();
		// lastBytes[0] keeps the last byte of the previous buffer, so a character split across two
		// handleData calls can still be passed to the analyses.
		lastBytes = new byte[2];
		reset();
	}

	/** @see EncodingProber#getCharsetName() */
	@Override
	public String getCharsetName() {
		return ParserConstants.DETECTED_CHARSET;
	}

	/** @see EncodingProber#getConfidence() */
	@Override
	public float getConfidence() {
		return Math.max(charDistribution.getConfidence(), secondDistribution.getConfidence());
	}

	/** @see EncodingProber#getState() */
	@Override
	public DetectionState getState() {
		return state;
	}

	/** @see EncodingProber#reset() */
	@Override
	public void reset() {
		codingSm.reset();
		state = DetectionState.DETECTING;
		charDistribution.reset();
		secondDistribution.reset();
		Arrays.fill(lastBytes, (byte) 0);
	}

	/** @see EncodingProber#handleData(byte[], int, int) */
	@Override
	public DetectionState handleData(byte[] buf, int offset, int len) {
		int maxPos = offset + len;

		for (int i = offset; i < maxPos; i++) {
			// State 1 gives NOT_ME and state 2 gives FOUND_IT, and both stop the loop. State 0
			// passes the character at i - 1, with the length from getFirstState, to the analyses.
			int codingState = codingSm.feed(buf[i]);

			if (codingState == 1) {
				state = DetectionState.NOT_ME;
				break;
			} else if (codingState == 2) {
				state = DetectionState.FOUND_IT;
				break;
			} else if (codingState == 0) {
				int curCharLen = codingSm.getFirstState();
				// At the first byte the previous byte lives in lastBytes[0]. Copying buf[offset]
				// into slot 1 rebuilds a two-byte sequence that spans the call boundary.
				if (i == offset) {
					// lastBytes contains the last char we looked at.
					lastBytes[1] = buf[offset];
					charDistribution.addChar(lastBytes, 0, curCharLen);
					secondDistribution.addChar(lastBytes, 0, curCharLen);
				} else {
					charDistribution.addChar(buf, i - 1, curCharLen);
					secondDistribution.addChar(buf, i - 1, curCharLen);
				}
			}
		}

		lastBytes[0] = buf[maxPos - 1];
		if (state == DetectionState.DETECTING) {
			// Only charDistribution is asked whether it has enough data. Confidence is the larger
			// of the two analyses, so either one can push it past 0.95.
			if (charDistribution.hasEnoughData() && getConfidence() > 0.95f) {
				state = DetectionState.FOUND_IT;
			}
		}

		return state;
	}

	/** @see EncodingProber#finish() */
	@Override
	public void finish() {
		// nothing to do
	}

}
