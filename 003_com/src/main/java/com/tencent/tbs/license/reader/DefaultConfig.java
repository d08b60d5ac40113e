/*
 * Config type that passes an optional realName through to ConfigBase.
 */
package com.tencent.tbs.license.reader;

public class DefaultConfig extends ConfigBase {

    public DefaultConfig() {

    }

    public DefaultConfig(String realName) {
        super(realName);
    }
}
