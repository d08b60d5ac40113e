/*
 * Keeps recently opened files, newest first, as one JSON array string under a single key in a
 * private SharedPreferences file. load builds the in-memory list from that string. push, remove
 * and removeAllInSandbox change only that list, and nothing is stored until commit writes the
 * whole array back. clear deletes the stored key without touching any list already loaded, so a
 * later commit of such a list writes its entries back again.
 */
package norravio.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.AppPreferences;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.SandboxDao;

/**
 * The files the user opened lately, newest first, kept in the shared preferences.
 */
public class RecentlyOpenedFileList {

    /**
     * Only push enforces this cap.
     */
    static final int MAX_FILES = 20;
    private static final String PREFS = "recently_opened";
    private static final String KEY = "files";

    private final List<RecentlyOpenedFile> files;

    private RecentlyOpenedFileList(List<RecentlyOpenedFile> files) {
        this.files = files;
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored list; entries whose sandbox is gone are left out. */
    public static RecentlyOpenedFileList load() {
        List<RecentlyOpenedFile> files = new ArrayList<>();
        try {
            // A missing key reads as an empty array, so a first run yields an empty list.
            JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                NSSandbox sandbox = SandboxDao.getSandbox(o.getLong("sandbox"));
                // An entry whose sandbox lookup gives null is skipped, and the next commit no
                // longer writes it.
                if (sandbox != null) {
                    files.add(new RecentlyOpenedFile(NorravioPath.fromNorravioPath(o.getString("path"), sandbox),
                            o.getLong("size"), new NorravioTime(o.getLong("opened"))));
                }
            }
        } catch (JSONException e) {
            // One malformed entry discards the whole list, including entries already read before
            // it.
            files.clear();
        }
        return new RecentlyOpenedFileList(files);
    }

    /** Puts file first, once. */
    public RecentlyOpenedFileList push(NorravioFile file) {
        // Removing the path first keeps each path in the list only once, so reopening a file moves
        // it to the front with a fresh time and size.
        remove(file.getPath());
        files.add(0, new RecentlyOpenedFile(file.getPath(), file.getSize(), NorravioTime.now()));
        // With 20 entries, a push makes 21 and the oldest at the end is dropped.
        while (files.size() > MAX_FILES) {
            files.remove(files.size() - 1);
        }
        return this;
    }

    public RecentlyOpenedFileList remove(NorravioPath path) {
        // Walking backwards lets removals happen without shifting entries that are still to be
        // visited.
        for (int i = files.size() - 1; i >= 0; i--) {
            if (files.get(i).getPath().equals(path)) {
                files.remove(i);
            }
        }
        return this;
    }

    /** Forgets every recently opened file. */
    public static void clear() {
        prefs().edit().remove(KEY).apply();
    }

    public List<RecentlyOpenedFile> getRecentlyOpenedFileList() {
        // This read-only view still reflects later push and remove calls on the same instance.
        return Collections.unmodifiableList(files);
    }

    public void commit() {
        JSONArray array = new JSONArray();
        try {
            for (RecentlyOpenedFile f : files) {
                array.put(new JSONObject()
                        .put("sandbox", f.getPath().getSandbox().getSandboxId())
                        .put("path", f.getPath().getNorravioPath())
                        .put("size", f.getSize())
                        .put("opened", f.getOpenedTime().getEpochTime()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes in the background, so the call returns before the value reaches disk.
        prefs().edit().putString(KEY, array.toString()).apply();
    }

    /** Drops the files of a sandbox that is gone. */
    public RecentlyOpenedFileList removeAllInSandbox(NSSandbox sandbox) {
        for (int i = files.size() - 1; i >= 0; i--) {
            NSSandbox s = files.get(i).getPath().getSandbox();
            // Sandboxes match by id, not by identity, and entries whose path has no sandbox are
            // kept.
            if (s != null && s.getSandboxId() == sandbox.getSandboxId()) {
                files.remove(i);
            }
        }
        return this;
    }
}
