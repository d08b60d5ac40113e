/*
 * Builds parameter bundles for sharing and hands them to one Tencent SDK client, which is created
 * together with the lazily built singleton. shareToQQWithFile puts the int 1 first and adds title,
 * description, link and an optional local image path. shareToQQ puts 5 first, adds two strings and
 * passes a listener. shareImage and shareWebPage only forward their arguments to these two
 * builders. decode is a standalone string routine that the sharing methods do not call.
 */
package norravio.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import java.io.File;

import norravio.android.AccountManager2;
import norravio.android.dao.StringDecoder;
import norravio.android.utils.ByteUtils;

public class QQShareHelper {
    private static  final String TAG = "";
    private final Tencent tencent;
    private static final String instance = "";
    private static QQShareHelper sInstance;

    /**
     * The first call builds the helper and, with it, the SDK client from AccountManager2's
     * context; later calls return that same object.
     */
    public static QQShareHelper getInstance() {
        if (sInstance == null) {
            sInstance = new QQShareHelper();
        }
        return sInstance;
    }

    private QQShareHelper() {
        tencent = createTencent(AccountManager2.getContext());
    }

    private static Tencent createTencent(Context context) {
        return Tencent.createInstance(instance, context);
    }

    public void shareToQQWithFile(Activity activity, String title, String desc, String linkUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decodeString(""), 1);
        bundle.putString(ByteUtils.unscramble(""), title);
        bundle.putString("", desc);
        bundle.putString(StringDecoder.decodeString(""), linkUrl);
        // The image path is added only when the argument is non-empty and the file exists on disk;
        // otherwise the share still goes out, just without it.
        if (!TextUtils.isEmpty(imageUrl)) {
            File file = new File(imageUrl);
            if (file.exists()) {
                bundle.putString(ByteUtils.unscramble(""), file.getAbsolutePath());
            }
        }

        // A null listener means this share reports no outcome back, unlike shareToQQ.
        tencent.shareToQQ(activity, bundle, null);
    }

    public void shareToQQ(Activity activity, String linkUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decodeString(""), 5);
        bundle.putString(ByteUtils.unscramble(""), linkUrl);
        bundle.putString(StringDecoder.decodeString(""), imageUrl);
        // QqAuthListener is given this helper, so SDK callbacks for this share can reach it.
        tencent.shareToQQ(activity, bundle, new QqAuthListener(this));
    }

    public void shareImage(Activity activity, String title, String imagePath) {
        shareToQQ(activity, title, imagePath);
    }

    public void shareWebPage(Activity activity, String url, String title, String desc, String imagePath) {
        shareToQQWithFile(activity, title, desc, url, imagePath);
    }

    // Reverses the alternating XOR scrambling of obfuscated strings
    public static String decode(Object encoded) {
        String str = (String) encoded;
        char[] result = new char[str.length()];
        // Walks down from the last index in steps of two: index i is XORed with 0x6E and i-1 with
        // 0x24. For length 3, indices 2 and 0 get 0x6E and index 1 gets 0x24, and the break stops
        // the odd leftover at index 0. A non-String argument fails at the cast.
        for (int i = str.length() - 1; i >= 0; i -= 2) {
            result[i] = (char) (str.charAt(i) ^ 0x6E);
            if (i - 1 < 0) break;
            result[i - 1] = (char) (str.charAt(i - 1) ^ 0x24);
        }
        return new String(result);
    }
}
