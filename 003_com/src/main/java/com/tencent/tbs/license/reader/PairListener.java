/*
 * Callback that reports a pair as start and end int positions.
 */
package com.tencent.tbs.license.reader;

public interface PairListener
{

    public void onPair(int start, int end);

}
