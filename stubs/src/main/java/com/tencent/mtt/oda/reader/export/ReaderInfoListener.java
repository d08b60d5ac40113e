/*
 * Part of the plain stand-in for the native drawing engine (libdrawingEngine), a renderer that is
 * not rebuilt: the callback through which a DrawingReader reports info (>= 0) and errors (< 0).
 */
package com.tencent.mtt.oda.reader.export;

public interface ReaderInfoListener {
    void onInfo(DrawingReader reader, int what, Object obj);
}
