package com.tencent.tbs.license.reader;

/** Arguments of a queued drawing-reader command. */
class OrbitParams {
    float dx;
    float dy;
}
