/*
 * Remembers which remote file was last opened, plus the size and modification time of its local
 * copy. These are persisted as JSON under the last_opened_file key of the account's shared
 * preferences. Callers fill the fields through the chained setters and then call commit.
 * getRecordFromSharedPrefs parses the stored JSON back, resolving the sandbox id through
 * SandboxDao. isModified compares the recorded size and time with the local file on disk to detect
 * edits made since the record was written, and remove deletes the stored entry.
 */
package norravio.android.common;

import java.io.File;

import norravio.android.AccountManager2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;

public class LastOpenedFile implements JsonSerializable, JSONDeSerializable {
    private static final String SND_ID = "";
    private static final String LOCAL_FILE_LAST_MODIFIED = "last_modified";
    private static final String LOCAL_FILE_SIZE = "size";
    private static final String LOCAL_FILE_PATH = "file";
    private static final String PATH = "path";
    private static final String LAST_OPENED_FILE = "last_opened_file";

    private long size_;
    private NorravioPath nsPath_;
    private File localFile_;
    private long lastModified_;

    public NorravioPath getNorravioPath() {
        return nsPath_;
    }

    public LastOpenedFile setNorravioPath(NorravioPath norravioPath) {
        nsPath_ = norravioPath;
        return this;
    }

    public File getLocalFile() {
        return localFile_;
    }

    public LastOpenedFile setLocalFile(File localFile) {
        localFile_ = localFile;
        return this;
    }

    public long getSize() {
        return size_;
    }

    public LastOpenedFile setSize(long size) {
        this.size_ = size;
        return this;
    }

    public long getLastModified() {
        return lastModified_;
    }

    public LastOpenedFile setLastModified(long lastModified) {
        this.lastModified_ = lastModified;
        return this;
    }

    public boolean isWritable() {
        // False when no path is set, for example after injectJson found no sandbox for the stored
        // id.
        return this.getNorravioPath() != null &&
                this.getNorravioPath().getSandbox().getPermission().isWritable();
    }

    public boolean isModified() {
        // Either a size difference or a disk timestamp newer than the recorded one counts as
        // modified. For example, recorded size 100 and lastModified 5000, against a 100-byte file
        // modified at 6000, yields true. Requires localFile_ to be set.
        return (getSize() != localFile_.length()) ||
                (getLastModified() < localFile_.lastModified());
    }

    public static LastOpenedFile getRecordFromSharedPrefs() {
        String json = AccountManager2.getInstance()
                .getPreferences()
                .getString(LAST_OPENED_FILE, null);
        if (json == null) {
            return null;
        }
        return CryptoUtils.parseJson(json, LastOpenedFile.class);
    }

    public static boolean existedLastOpenedFile() {
        return AccountManager2.getInstance()
                .getPreferences()
                .getString(LAST_OPENED_FILE, null) != null;
    }

    @Override
    public void injectJson(String input) throws JSONException {
        // Null or empty input leaves every field at its current value.
        if (CryptoUtils.isNullOrEmpty(input)) {
            return;
        }

        JsonObject2 json = new JsonObject2(input);
        NSSandbox sandbox = SandboxDao.getSandbox(json.getLong(SND_ID));
        // If the sandbox no longer exists, the path is dropped instead of failing, while the local
        // file, size and time are still restored.
        if (sandbox == null) {
            nsPath_ = null;
        } else {
            nsPath_ = NorravioPath.fromNorravioPath(json.getString(PATH), sandbox);
        }
        localFile_ = new File(json.getString(LOCAL_FILE_PATH));
        size_ = json.getLong(LOCAL_FILE_SIZE);
        lastModified_ = json.getLong(LOCAL_FILE_LAST_MODIFIED);
    }

    @Override
    public String serializeToJSON() throws JSONException {
        JsonObject2 json = new JsonObject2();
        // Requires both nsPath_ and localFile_ to be set; the sandbox is stored by id and resolved
        // again on load.
        json.put(SND_ID, nsPath_.getSandbox().getSandboxId());
        json.put(PATH, (Object) nsPath_.getNorravioPath());
        json.put(LOCAL_FILE_PATH, (Object) localFile_.getAbsolutePath());
        json.put(LOCAL_FILE_SIZE, size_);
        json.put(LOCAL_FILE_LAST_MODIFIED, lastModified_);
        return json.toString();
    }

    public void commit() {
        String json;
        try {
            json = this.serializeToJSON();
        } catch (JSONException shouldNotReachHere) {
            throw new FatalException(FatalMessages.decode(""),
                    shouldNotReachHere);
        }
        AccountManager2.getInstance().getPreferences().edit()
                .putString(LAST_OPENED_FILE, json)
                .commit();
    }

    public void remove() {
        AccountManager2.getInstance().getPreferences().edit()
                .remove(LAST_OPENED_FILE)
                .commit();
    }
}
