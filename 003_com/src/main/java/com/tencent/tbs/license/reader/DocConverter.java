package com.tencent.tbs.license.reader;

import android.app.Activity;

import org.apache.poi.hwpf.converter.WordToHtmlConverter;

import java.io.File;

/**
 * Turns a Word document into HTML pages in the reader's cache folder (outputPath), which the
 * host's web view then shows from baseUrl.
 */
public class DocConverter {
    /** The host activity, shared with the reader that set it. */
    public static Activity activity;

    public volatile boolean openFailed;
    private String basePath;
    private String outputPath;
    private String baseUrl;
    private File source;

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** openFailed is set when the file is missing, empty or unreadable. */
    public void open(String path) {
        File f = path == null ? null : new File(path);
        openFailed = f == null || !f.isFile() || !f.canRead() || f.length() == 0;
        source = openFailed ? null : f;
    }

    public void convert() throws Exception {
        if (source == null) {
            throw new java.io.FileNotFoundException("no document open");
        }
        File out = new File(outputPath != null ? outputPath : basePath);
        out.mkdirs();
        WordToHtmlConverter.convert(source, out);
    }

    public void release() {
        source = null;
    }
}
