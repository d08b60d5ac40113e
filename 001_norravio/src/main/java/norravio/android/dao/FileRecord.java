/*
 * An abstract base for file metadata records, holding path, time, size, version, an optional
 * secondary time and a row id, with fluent setters that return the record for chaining. Subclasses
 * turn it into a NorravioObject. Extra attributes live either in a JSON builder created lazily or
 * in a plain label string.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.utils.json.JsonBuilder;

public abstract class FileRecord {
    protected NorravioTime  time;
    /**
     * 文件路径
     */
    protected NorravioPath  path;
    /**
     * 文件大小
     */
    protected long          size;
    /**
     * 文件版本
     */
    protected long          version;
    protected NorravioTime  secondaryTime;
    /**
     * 仅在数据库中有效，在其他情况下为 -1
     */
    protected long          rowId = -1;

    //* Extra Attributes

    private JsonBuilder     extraAttributes;
    private String          label;

    FileRecord(NorravioPath path, NorravioTime time, long size, long version, NorravioTime secondaryTime) {
        Preconditions2.checkNotNull(Boolean.valueOf(path != null));
        Preconditions2.checkNotNull(time);

        this.path = path; this.time = time; this.size = size; this.version = version

 ; this.secondaryTime = secondaryTime;
    }

    public abstract NorravioObject toNorravioObject();

    public FileRecord setTime(NorravioTime time) {
        this.time = time; return this;
    }

    public FileRecord setRowId(long rowId) {
        this.rowId = rowId; return this;
    }

    protected JsonBuilder getExtraAttributes() {
        // The builder is created on first call, so describeExtras sees null until a subclass asks
        // for it.
        if (this.extraAttributes == null) this.extraAttributes = new JsonBuilder();
        return this.extraAttributes;
    }

    protected String describeExtras() {
        if (extraAttributes != null && extraAttributes.length() > 0) {
            return extraAttributes.toString();
        }
        // Falls back to the label, which may be null, when the builder is absent or holds no
        // entries.
        return label;
    }

    /** The raw attribute JSON, as stored; the same as setLabel. */
    public FileRecord setOtherAttr(String otherAttr) {
        return setLabel(otherAttr);
    }

    public FileRecord setLabel(String label) {
        this.label = label; return this;
    }
}
