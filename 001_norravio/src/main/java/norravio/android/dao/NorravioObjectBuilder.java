/*
 * Holds the fields that subclasses need to build a NorravioObject: path, times, version, parent
 * id, an optional id and attributes. Setters return the builder so calls can be chained, and each
 * subclass supplies build(). Attributes come either as a JSON object filled through getAttrs() or
 * as a raw string from setOtherAttr, and getAttrString picks between them.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.utils.json.JsonObject2;

/**
 * This class is used to construct {@link NorravioObject} instances.
 */
public abstract class NorravioObjectBuilder {

    /**
     * Stays -1 until setId is called.
     */
    protected long id = -1;
    protected NorravioPath path;
    protected NorravioTime updateTime;
    protected long version;
    protected NorravioTime modifyTime;
    protected long parentId;
    private JsonObject2 attrs;
    private String rawAttr;

    NorravioObjectBuilder(NorravioPath path,
                          NorravioTime updateTime,
                          long version,
                          long parentId,
                          NorravioTime modifyTime) {
        Preconditions2.checkNotNull(path != null);

        this.path = path;
        // updateTime must be non-null at construction, but modifyTime is not checked and
        // setUpdateTime later accepts any value.
        Preconditions2.checkNotNull(updateTime);
        this.updateTime = updateTime;
        this.version = version;
        this.parentId = parentId;
        this.modifyTime = modifyTime;
    }

    public NorravioObjectBuilder setUpdateTime(NorravioTime updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public NorravioObjectBuilder setId(long id) {
        this.id = id;
        return this;
    }

    protected JsonObject2 getAttrs() {
        if (attrs == null) {
            attrs = new JsonObject2();
        }
        return attrs;
    }

    /**
     * Returns the attributes set on this builder, or the raw attribute string if none were set.
     */
    protected String getAttrString() {
        // An attrs object created by getAttrs but left empty still falls back to rawAttr, which is
        // null unless setOtherAttr was called.
        if (attrs != null && attrs.length() > 0) {
            return attrs.toString();
        }
        return rawAttr;
    }

    public NorravioObjectBuilder setOtherAttr(String rawAttr) {
        this.rawAttr = rawAttr;
        return this;
    }

    public abstract NorravioObject build();
}
