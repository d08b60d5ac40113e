/*
 * Holds the fields shared by a stored record: path, modified and created times, size, version, id
 * and an optional data payload. The payload is either plain text set through setText or a JSON
 * object that subclasses build lazily through getJson, and getDataString picks between them when a
 * row is written. Subclasses turn a record into an object through toObject, and the setters return
 * this so that calls can be chained.
 */
package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions2;
import norravio.android.utils.json.JsonObject2;

public abstract class NorravioRecord {
    protected long version;
    private String text;
    /**
     * Starts at -1 and changes only through setId.
     */
    protected long id = -1;
    protected NorravioPath path;
    protected NorravioTime modifiedTime;
    protected NorravioTime createdTime;
    private JsonObject2 json;
    protected long size;

    /**
     * The constructor is package-private, so only subclasses in this package can call it.
     * createdTime is not checked and may be null.
     */
    NorravioRecord(
            NorravioPath path,
            NorravioTime time,
            long size, long version,
            NorravioTime createdTime) {
        Preconditions2.checkNotNull(path != null);
        Preconditions2.checkNotNull(time);

        this.path = path;
        this.modifiedTime = time;
        this.size = size;
        this.version = version;
        this.createdTime = createdTime;
    }

    public NorravioRecord setModifiedTime(NorravioTime time) {
        this.modifiedTime = time;
        return this;
    }

    public NorravioRecord setId(long id) {
        this.id = id;
        return this;
    }

    public abstract NorravioObject toObject();


    protected JsonObject2 getJson() {
        if (null == json) {
            json = new JsonObject2();
        }

        return json;
    }

    /**
     * 在创建数据库记录时获取数据对象的字符串序列化。如果 json 对象存在且不为空，则返回其序列化结果，
     * 否则返回通过{@link #setText(String)}设置的字符串
     *
     * @return 数据对象的字符串序列化
     */
    protected String getDataString() {
        return (null != this.json && 0 < this.json.size()) ? this.json.toString()
                : this.text;
    }

    public NorravioRecord setText(String text) {
        this.text = text;
        return this;
    }

}
