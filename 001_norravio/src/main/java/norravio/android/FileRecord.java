/*
 * Plain mutable record of one file: id, modification time, name, an enabled flag, a label and a
 * cached flag. The short constructors default enabled to true and cached to false; the label is
 * never set by any constructor. isValid accepts a record only when id and time are non-zero and
 * the name is non-empty.
 */
package norravio.android;

import android.text.TextUtils;

public class FileRecord
{
    public String fileName;
    public long fileId;
    public long modifiedTime;
    public boolean enabled;
    public String label;
    public boolean cached;

    public FileRecord(long fileId, long modifiedTime, String fileName)
    {
        enabled = true;
        cached = false;
        this.fileId = fileId;
        this.modifiedTime = modifiedTime;
        this.fileName = fileName;
    }

    public FileRecord(long fileId, long modifiedTime, String fileName, boolean enabled) {
        this(fileId, modifiedTime, fileName, enabled, false);
    }

    public FileRecord(long fileId, long modifiedTime, String fileName, boolean enabled, boolean cached)
    {
        this.fileId = fileId;
        this.modifiedTime = modifiedTime;
        this.fileName = fileName;
        this.enabled = enabled;
        this.cached = cached;
    }

    public boolean isValid()
    {
        // Example: id 5, time 0 and name "a" is invalid because the time is zero.
        return fileId != 0 && modifiedTime != 0 && !TextUtils.isEmpty(fileName);
    }
}
