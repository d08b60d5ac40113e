package com.tencent.tbs.license.reader;

/** Where an encoding prober stands: still looking, sure of its charset, or ruled out. */
public enum DetectionState {
    DETECTING, FOUND_IT, NOT_ME
}
