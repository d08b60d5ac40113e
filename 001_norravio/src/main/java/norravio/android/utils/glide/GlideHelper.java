/*
 * Static facade over Glide's entry points: cache directories, the singleton, initialisation and
 * teardown, and request managers for each kind of host. Each getRequestManager casts what
 * Glide.with returns to GlideRequestManager, so the cast throws ClassCastException unless Glide
 * produces that subclass. It also holds two string helpers that take an Object and cast it to
 * String.
 */
package norravio.android.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    /**
     * A private constructor keeps the class purely static.
     */
    private GlideHelper() {
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide getGlide(Context context) {
        // Glide.get creates the singleton on its first call and returns the same instance
        // afterwards.
        return Glide.get(context);
    }

    @Deprecated
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    public static void tearDown() {
        Glide.tearDown();
    }

    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getRequestManager(Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager getRequestManager(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager getRequestManager(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    @Deprecated
    public static GlideRequestManager getRequestManager(android.app.Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    /**
     * Walks from the last char toward the first, two at a time: the char at i is XORed with 0x21
     * and the one before it with 0x2, so which mask a char gets depends on its distance from the
     * end. For length 3, indices 2 and 0 use 0x21 and index 1 uses 0x2. A non-String argument
     * throws ClassCastException, and null throws NullPointerException at length().
     */
    public static String decodeXor(Object s) {
        String encoded = (String) s;
        int length = encoded.length();
        char[] array = new char[length];
        for (int i = length - 1; i >= 0; i -= 2) {
            array[i] = (char) (encoded.charAt(i) ^ 0x21);
            // Needed only for odd lengths, where the loop reaches i = 0 and has no earlier char to
            // mask.
            if (i - 1 < 0) {
                break;
            }
            array[i - 1] = (char) (encoded.charAt(i - 1) ^ 0x2);
        }
        return new String(array);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
