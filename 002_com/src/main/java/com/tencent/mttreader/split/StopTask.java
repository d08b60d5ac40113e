package com.tencent.mttreader.split;

/** Wakes the service thread so that it can end. */
public class StopTask extends PageTask {
    @Override
    public void execute() {
    }
}
