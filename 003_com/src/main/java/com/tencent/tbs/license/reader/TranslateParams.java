package com.tencent.tbs.license.reader;

/** Arguments of a queued drawing-reader command. */
class TranslateParams {
    float dx;
    float dy;
}
