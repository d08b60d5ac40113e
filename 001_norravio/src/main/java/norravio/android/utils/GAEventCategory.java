/*
 * Analytics event categories, each holding the display string sent as the event category.
 * trackOpenFile records a file open under FILE_OP, with action "Open File - " plus the
 * TrackCategory action, the file extension (or "-" if empty) as label, and value 0. Sending goes
 * through trackEvent on the shared EasyTracker.
 */
package norravio.android.utils;

import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;

import norravio.android.dao.NorravioFile;

public enum GAEventCategory {
    FAVORITE("Favorite"),
    FILE_OP("File Op"),
    PICTURE("Picture"),
    TEXT_EDITOR("Text Editor"),
    SHARE("Share"),
    SETTINGS("Settings"),
    RECENTS("Recents"),
    UPLOAD("Upload"),
    MANAGE("Manage"),
    MARKETING("Marketing"),
    OTHER("Other");

    private final String categoryString_;

    GAEventCategory(String categoryString) {
        categoryString_ = categoryString;
    }

    public String getString() {
        return categoryString_;
    }

    private static void trackEvent(GAEventCategory category, String action,
                                   String label, Long value) {
        EasyTracker easyTracker = EasyTracker.getTracker();
        easyTracker.trackEvent(category.getString(), action, label, value);
    }

    public static void trackOpenFile(TrackCategory category,
                               NorravioFile nsFile) {
        String extension = nsFile.getPath().getFileExtension();
        // A "-" placeholder is used so files without an extension still send a non-empty label.
        if (TextUtils.isEmpty(extension)){
            extension = "-";
        }
        GAEventCategory.trackEvent(GAEventCategory.FILE_OP,
                "Open File - " + category.action, extension, (long) 0);
    }

    /**
     * Where the file was opened from; its action text is appended to the event action.
     */
    public enum TrackCategory {
        FAVORITE("Favorite"),
        EXPLORER("Explorer"),
        PROVIDER("Provider");

        String action;

        TrackCategory(String action) {
            this.action = action;
        }
    }
}
