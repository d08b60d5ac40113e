/*
 * Stand-in for the licensed TBS file-reader SDK (com.tencent.tbs.reader), which no registry serves.
 */
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer code, Object arg0, Object arg1);
}
