package com.tencent.tbs.license.reader;

/** Guesses whether bytes fed to it are in its charset, and how sure it is. */
public abstract class EncodingProber {
    public abstract String getCharsetName();

    public abstract float getConfidence();

    public abstract DetectionState getState();

    public abstract DetectionState handleData(byte[] buf, int offset, int len);

    public abstract void reset();

    public abstract void finish();
}
