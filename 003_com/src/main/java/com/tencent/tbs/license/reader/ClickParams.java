package com.tencent.tbs.license.reader;

/** Arguments of a queued drawing-reader command. */
class ClickParams {
    float x;
    float y;
}
