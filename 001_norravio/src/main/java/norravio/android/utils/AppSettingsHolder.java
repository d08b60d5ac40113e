package norravio.android.utils;

import norravio.android.common.filter.ObjectFilter;
import norravio.android.dao.NSSandbox;

/**
 * What the album backup keeps while the app runs: its photo bucket sandbox, and which cloud files it shows.
 */
public final class AppSettingsHolder {

    public static final AppSettingsHolder instance = new AppSettingsHolder();

    /** The album shows no hidden files (names starting with a dot). */
    public static final ObjectFilter fileFilter = object -> !object.getPath().getObjectName().startsWith(".");

    private AppSettingsHolder() {
    }

    /** The user's photo bucket, created on the server when there is none yet. */
    public NSSandbox getSandbox() {
        return PhotoBucketUtils.INSTANCE.getPhotoBucketSandbox();
    }

    /** Forgets the photo bucket, so that the next use looks it up again. */
    public void resetSandbox() {
        PhotoBucketUtils.INSTANCE.clearPhotoBucketSandbox();
    }
}
