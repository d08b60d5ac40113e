/*
 * Records one transfer task, built either as an upload with its offset fixed at zero or as a
 * non-upload task with a given offset. Both public constructors pass through a private one that
 * validates every field. toSnapshot turns the record into a MetadataBuilder.
 */
package norravio.android.dao;

import static norravio.android.common.Preconditions.checkArgument;
import static norravio.android.common.Preconditions.checkNotNull;

import norravio.android.common.NorravioPath;
import norravio.android.v2.ui.fileinfos.XorStringCodec;
import norravio.android.v2.ui.missioncenter.MissionStrings;

/**
 * Holds the record of a task.
 */
public class TaskRecord {
    private final long         id;
    private final NorravioPath path;
    private final long         size;
    private boolean            upload;
    private final long         offset;
    private final long         lastModified;

    /**
     * Creates a record with upload set to false; the given offset must be non-negative.
     */
    public TaskRecord(long id,
                      NorravioPath path,
                      long size,
                      long offset,
                      long lastModified) {
        this(id, path, size, false, offset, lastModified);
    }

    /**
     * Creates an upload record with offset 0, because the private constructor rejects any other
     * offset for uploads.
     */
    public TaskRecord(long id, NorravioPath path, long size, long lastModified) {
        this(id, path, size, true, 0, lastModified);
    }

    private TaskRecord(long id,
                       NorravioPath path,
                       long size,
                       boolean upload,
                       long offset,
                       long lastModified) {
        /* preconditions check */
        checkArgument(id > 0);
        checkNotNull(path);
        checkArgument(size >= 0);
        // Uploads need an offset of exactly 0, while other records accept any offset of 0 or more.
        // For example, an upload with offset 5 fails this check, and a non-upload record with
        // offset 5 passes.
        checkArgument(upload ? offset == 0 : offset >= 0);
        // lastModified must be strictly positive, like id, so a value of 0 is rejected, while size
        // and offset accept 0.
        checkArgument(lastModified > 0);

        this.id = id;
        this.path = path;
        this.size = size;
        this.upload = upload;
        this.offset = offset;
        this.lastModified = lastModified;
    }

    public long getId() {
        return id;
    }

    public NorravioPath getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isUpload() {
        return upload;
    }

    public MetadataBuilder toSnapshot() {
        // Seeds the builder with id, path and the upload flag, then sets size, sets mtime from
        // offset and sets utime from lastModified.
        return new MetadataBuilder(id, path, upload).setSize(size)
                .setMtime(offset)
                .setUtime(lastModified);
    }

    @Override
    public String toString() {
        // Builds a text form of all six fields that ends with a closing brace, with separators
        // produced by the string helpers.
        return new StringBuilder().append(XorStringCodec.xorTransform(""))
                .append(id)
                .append(MissionStrings.unscramble(((Object) "")))
                .append(path)
                .append(XorStringCodec.xorTransform(""))
                .append(size)
                .append(MissionStrings.unscramble(((Object) "")))
                .append(upload)
                .append(XorStringCodec.xorTransform(""))
                .append(offset)
                .append(MissionStrings.unscramble(((Object) "")))
                .append(lastModified)
                .append('}')
                .toString();
    }

    /**
     * Reverses an XOR scrambling applied to alternating characters, walking from the end.
     */
    public static String unscrambleString(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] value = new char[length];
        int index = length - 1;
        // The same walk from the end applies here: the last position is XORed with 0x37 and the
        // one before it with 0x33, alternating. A one-character string gets only the 0x37 step.
        while (index >= 0) {
            char current = source.charAt(index);
            int previous = index - 1;
            value[index] = (char) (current ^ 0x37);
            if (previous < 0) {
                break;
            }
            index -= 2;
            value[previous] = (char) (source.charAt(previous) ^ 0x33);
        }
        return new String(value);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        // Performs only a cast, so a non-String argument throws ClassCastException and null
        // returns null.
        return (String) s;
    }
}
