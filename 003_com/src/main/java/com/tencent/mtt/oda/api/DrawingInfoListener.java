package com.tencent.mtt.oda.api;

/** Receives the drawing engine's info events (code and payload). */
public interface DrawingInfoListener {
    void onInfo(int code, Object extra);
}
