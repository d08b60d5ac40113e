package com.tencent.tbs.license.reader;

/** A configuration that cannot be used, thrown where a probe rejects its input. */
public class ConfigBase extends Exception {
    public ConfigBase() {
    }

    public ConfigBase(String realName) {
        super(realName);
    }
}
