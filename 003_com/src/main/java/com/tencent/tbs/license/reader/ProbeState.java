/*
 * Describes a probe state kind with four constants. This class always reports STATE_OK, and
 * equality compares kinds, not identity.
 */
package com.tencent.tbs.license.reader;

public class ProbeState {

	static public final int STATE_OK = 0x00;
	static public final int STATE_WARN = 0x01;
	static public final int STATE_ERROR = 0x02;
	static public final int STATE_UNKNOWN = 0x03;

	/**
	 * True only for a non-null state whose getKind is STATE_OK. Any two such states are equal and
	 * share the constant hash code.
	 */
	public boolean isCompatible(ProbeState state) {
		if ((state == null) || (state.getKind() != STATE_OK)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ProbeState) {
			return isCompatible((ProbeState) obj);
		}

		return false;
	}

	public int getKind() {
		return STATE_OK;
	}

	@Override
	public int hashCode() {
		return 212853027;
	}

	@Override
	public String toString() {
		String strState = "ERROR";

		return strState;
	}

}
