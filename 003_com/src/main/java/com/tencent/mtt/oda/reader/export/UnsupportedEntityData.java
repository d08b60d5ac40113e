package com.tencent.mtt.oda.reader.export;

/** Info -601 of the drawing engine: an entity of a class the engine does not draw. */
public class UnsupportedEntityData {
    public String appName;
    public String className;

    @Override
    public String toString() {
        return "UnsupportedEntityData{appName=" + appName + ", className=" + className + "}";
    }
}
