package com.tencent.tbs.license.reader;

import android.app.Activity;

import java.io.File;

/**
 * What an office reader knows of the document it shows: the file, where it came from, the host
 * activity and the plug-in's resource folder.
 */
public class BaseReaderContext {
    protected String filePath;
    protected String sourceUrl;
    protected String sourceName;
    protected String resourcePath;
    protected Activity activity;
    protected boolean prepared;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileExt() {
        if (filePath == null) {
            return "";
        }
        int dot = filePath.lastIndexOf('.');
        return dot <= filePath.lastIndexOf(File.separatorChar) ? "" : filePath.substring(dot + 1).toLowerCase();
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    public void setSourceName(String name) {
        this.sourceName = name;
    }

    public void setResourcePath(String path) {
        this.resourcePath = path;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachActivity(Activity activity) {
        setActivity(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    /** True once the file is known to exist and be readable. */
    public boolean prepare() {
        prepared = filePath != null && new File(filePath).canRead();
        return prepared;
    }

    public void reset() {
        prepared = false;
    }

    /** A folder for the reader's temporary files, next to the app's cache. */
    public File getTempDir() {
        File base = activity != null ? activity.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "reader_tmp");
        dir.mkdirs();
        return dir;
    }
}
