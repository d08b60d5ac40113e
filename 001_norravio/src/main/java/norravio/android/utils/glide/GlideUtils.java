/*
 * Static pass-throughs to Glide's singleton entry points (cache directories, instance setup and
 * teardown, hardware bitmaps) and to Glide.with for each host type, casting the manager to
 * GlideRequests. Also holds two string helpers, decode and reverseXorDecode.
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

public final class GlideUtils {

    private GlideUtils() {
        // Utility class.
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File getPhotoCacheDirNamed(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    @Deprecated
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    public static void initGlideWithBuilder(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * These casts succeed only when Glide is set up to create GlideRequests managers; any other
     * RequestManager makes them throw ClassCastException. The host passed in decides whose
     * lifecycle the manager follows.
     */
    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getRequestManagerForActivity(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests getRequestManagerForFragmentActivity(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests getRequestManagerForFragment(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    public static GlideRequests getRequestManagerForPlatformFragment(android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests getRequestManagerForView(View view) {
        return (GlideRequests) Glide.with(view);
    }

    // Reverses the alternating XOR masks applied to an encoded string, walking from the end.
    public static String decode(Object encoded) {
        // A non-String argument throws ClassCastException here, and null throws
        // NullPointerException at s.length().
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Each pass fills two slots: the later index is XORed with 0x23 and the one before with
        // 0x71. For length 5, index 4 gets 0x23, 3 gets 0x71, 2 gets 0x23, 1 gets 0x71 and 0 gets
        // 0x23, then the break at next < 0 ends the loop. Even lengths exit through the loop
        // condition instead.
        while (i >= 0) {
            char charAt = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (charAt ^ 0x23);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x71);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String reverseXorDecode(Object s) {
        // A non-String argument throws ClassCastException; null is returned as null.
        return (String) s;
    }
}
