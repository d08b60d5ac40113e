/*
 * Names a cached file and resolves where it lives. When the constructor got a null File, the
 * location is built on first access from the name under StorageUtils2.configDir.
 */
package norravio.android.cache;

import java.io.File;

import norravio.android.model.json.NSLink;
import norravio.android.utils.StorageUtils2;
import norravio.android.v2.util.SandboxIds;

public class CacheFile {
    private final String name;

    /**
     * Transient, so a deserialized instance starts with null here and getFile rebuilds the File
     * from name.
     */
    private transient File file;

    public CacheFile(String name, File file) {
        this.name = name;
        this.file = file;
    }


    public File getFile() {
        if (null == file) {
            file = new File(StorageUtils2.configDir, name);
        }
        return file;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return NSLink.decode("") + name + SandboxIds.decode("");
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
