/*
 * Opens a .pptx by reading its zip entries on a background thread and extracting each slide's
 * text. It then posts the result to the main thread, where onOpened builds a scrolling column of
 * text views and reports to the host listener. The closed flag ties open and close together: close
 * sets it, and a result that arrives after that is dropped. Activity, view and listener are read
 * when the result lands, so they should be set before openFile.
 */
package com.tencent.tbs.license.reader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.external.reader.IReader;
import com.tencent.mtt.external.reader.IReaderCallbackListener;

import dalvik.system.DexClassLoader;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reader of OOXML presentations (.pptx): reads the slides of the package in order and shows each
 * slide's text, one block per slide, in the host's view. Reports the open result (19), the page
 * count (303) and readiness (12).
 */
public class NativeReader implements IReader {
    private static final Pattern SLIDE = Pattern.compile("ppt/slides/slide(\\d+)\\.xml");

    public int formatType = 2;
    private IReaderCallbackListener listener;
    private Activity activity;
    private FrameLayout container;
    private ScrollView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Written by close and read on the main thread when the open result is posted.
     */
    private volatile boolean closed;

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public boolean isDocumentTop() {
        // With no view yet, before an open or after close, the document counts as at the top.
        return view == null || view.getScrollY() == 0;
    }

    @Override
    public void setCallbackListener(IReaderCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadPlugin(DexClassLoader classLoader, String path) {
    }

    @Override
    public void setView(View view) {
        // Only a FrameLayout can host the slides. Any other view leaves the container null, so
        // nothing is shown, but callbacks still go out.
        container = view instanceof FrameLayout ? (FrameLayout) view : null;
    }

    @Override
    public void setBottomView(View view) {
    }

    @Override
    public void setPaths(String tempDir, String cacheDir) {
    }

    @Override
    public void setNightMode(boolean night) {
    }

    @Override
    public void openFile(final String path, String type) {
        // Reset so that a reopen after close delivers its result again.
        closed = false;
        new Thread(() -> {
            List<String> slides;
            try {
                slides = readSlides(path);
            } catch (Exception e) {
                // Any failure reading the package, such as a file that is not a zip, becomes null,
                // which onOpened reports as an open failure.
                slides = null;
            }
            final List<String> result = slides;
            main.post(() -> onOpened(result));
        }, "pptx-open").start();
    }

    /** The text of each slide of the package, in slide order. */
    static List<String> readSlides(String path) throws Exception {
        // Keyed by the number parsed from the entry name, so slide10 follows slide9 whatever order
        // the zip lists entries in.
        TreeMap<Integer, String> slides = new TreeMap<Integer, String>();
        try (ZipFile zip = new ZipFile(path)) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                Matcher m = SLIDE.matcher(e.getName());
                if (m.matches()) {
                    try (InputStream in = zip.getInputStream(e)) {
                        slides.put(Integer.parseInt(m.group(1)), slideText(in));
                    }
                }
            }
        }
        return new ArrayList<String>(slides.values());
    }

    /** The text runs (a:t) of a slide; each paragraph (a:p) on its own line. */
    private static String slideText(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        // Namespace processing is off, so getName returns the prefixed form such as 'a:t' that the
        // checks below compare against.
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        p.setInput(in, "UTF-8");
        StringBuilder sb = new StringBuilder();
        boolean inText = false;
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                // Any start tag resets the flag, so text is kept only when it sits directly inside
                // an a:t element.
                inText = "a:t".equals(p.getName());
            } else if (ev == XmlPullParser.END_TAG) {
                // Ends a paragraph with one newline. It never adds a leading newline, and an empty
                // paragraph does not double it.
                if ("a:p".equals(p.getName()) && sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append('\n');
                }
                inText = false;
            } else if (ev == XmlPullParser.TEXT && inText) {
                sb.append(p.getText());
            }
        }
        return sb.toString().trim();
    }

    private void onOpened(List<String> slides) {
        if (closed) {
            return;
        }
        IReaderCallbackListener l = listener;
        // null means reading failed. An empty list means a readable package with no slide entries,
        // which is reported as an internal error.
        ErrorCode code = slides == null ? ErrorCode.OPEN_FAILED
                : slides.isEmpty() ? ErrorCode.INTERNAL_ERROR : ErrorCode.SUCCESS;
        // Views are built only on success and only when both container and activity are set; the
        // host is told the result either way.
        if (code == ErrorCode.SUCCESS && container != null && activity != null) {
            view = new ScrollView(activity);
            LinearLayout pages = new LinearLayout(activity);
            pages.setOrientation(LinearLayout.VERTICAL);
            for (String text : slides) {
                TextView t = new TextView(activity);
                t.setText(text);
                t.setPadding(24, 48, 24, 48);
                pages.addView(t);
            }
            view.addView(pages);
            container.addView(view);
        }
        if (l == null) {
            return;
        }
        Bundle params = code.toBundle();
        params.putString("realtype", FormatNames.typeName(formatType));
        l.callbackAction(19, params, code.getCode());
        if (code == ErrorCode.SUCCESS) {
            Bundle total = new Bundle();
            total.putInt("totalpage", slides.size());
            total.putBoolean("finish", true);
            // The page count travels in the third argument, and action 12 then signals that the
            // document is ready.
            l.callbackAction(303, new Bundle(), total);
            l.callbackAction(12, null, null);
        }
    }

    @Override
    public void handleCommand(int action, Object arg1, Object arg2) {
        if (!(arg2 instanceof Bundle)) {
            return;
        }
        if (action == 10000) {
            ((Bundle) arg2).putString("version", "9.9.9.9999");
        } else if (action == 10001) {
            ((Bundle) arg2).putString("name", "PPTXReader");
        }
    }

    @Override
    public void close() {
        closed = true;
        // Removes the slide view and clears references. Because onOpened checks closed first, an
        // open result still pending is ignored.
        if (container != null && view != null) {
            container.removeView(view);
        }
        view = null;
        listener = null;
        activity = null;
    }
}
