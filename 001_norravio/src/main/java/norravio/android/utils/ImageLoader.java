/*
 * Loads images into ImageViews through Glide, either from a local cached copy or from the server.
 * The singleton constructor captures the server scheme and authority once, with a fixed https
 * fallback, so an existing instance keeps those values. Both public thumbnail methods route
 * through loadThumbnailWithPath. It picks the cached file, a thumbnail Uri when a thumbnail id
 * exists, or the full file Uri. Remote requests carry authorization and client headers read from
 * AppSession at load time. The class also clears the sandbox cache and decodes strings by
 * character XOR.
 */
package norravio.android.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.StringObfuscator;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioFile;
import norravio.android.utils.glide.GlideHelper;
import norravio.android.v2.data.remote.api.HttpConfig;

public class ImageLoader {

    private static ImageLoader instance; // 单例模式
    private String scheme;
    private String host;

    /**
     * 获取ImageLoader实例
     *
     * @param context
     * @return
     */
    public static ImageLoader getInstance(Context context) {
        // Once the instance exists, later context arguments are ignored; the constructor reads the
        // server Uri from AppSession.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * 单例模式: 私有构造，从当前会话读取服务器地址
     *
     * @param context
     */
    private ImageLoader(Context context) {
        URI uri = AppSession.getInstance().getServerUri();
        if (uri == null) {
            try {
                // Used only when the session has no server Uri. A URISyntaxException is wrapped in
                // FatalException.
                uri = new URI("https", "app.filehost.example", null, null);
            } catch (URISyntaxException e) {
                throw new FatalException(e);
            }
        }
        scheme = uri.getScheme();
        // getAuthority also includes any port and user info, and Uri.Builder.authority reuses it
        // as is.
        host = uri.getAuthority();

    }

    /**
     * 加载本地资源图片
     *
     * @param resourceId 本地资源图片id
     * @param view
     */
    public void loadResource(int resourceId, ImageView view) {
        RequestManager requestManager = GlideHelper.getRequestManager(view);
        // The same placeholder shows while loading and on failure.
        requestManager.load(resourceId)
                .placeholder(R.drawable.icon_photo_placeholder)
                .error(R.drawable.icon_photo_placeholder)
                .fitCenter()
                .into(view);
    }

    /**
     * 加载图片文件的缩略图
     *
     * @param file
     * @param imageView
     */
    public void loadThumbnail(NorravioFile file, ImageView imageView) {
        // Passes an empty size, so buildThumbnailUri sends an empty size value.
        loadThumbnailWithPath("", file, imageView);
    }

    /**
     * 加载图片文件的缩略图
     *
     * @param file
     * @param imageView
     */
    public void loadFileThumbnail(NorravioFile file, ImageView imageView) {
        // Does exactly the same as loadThumbnail.
        loadThumbnailWithPath("", file, imageView);
    }

    /**
     * 加载图片：本地缓存文件直接加载，否则从云端加载缩略图或原文件
     *
     * @param filePath
     * @param file
     * @param imageView
     */
    private void loadThumbnailWithPath(String filePath, NorravioFile file, ImageView imageView) {
        // Preconditions: file is non-null and an image, with its display name as the failure
        // message, and imageView is non-null.
        Preconditions2.checkNotNull(file);
        Preconditions2.checkArgument(file.isImage(), file.getPath().getDisplayName());
        Preconditions2.checkNotNull(imageView);
        if (file instanceof CachedNorravioFile) {
            loadLocalFile(((CachedNorravioFile) file).getCachePath(), imageView);
        } else {
            // TextUtils.isEmpty treats a null thumbnail id as empty, so such files load the full
            // file Uri.
            loadRemoteImage((!TextUtils.isEmpty(file.getThumbnailId()) ? buildThumbnailUri(filePath, file) : buildFileUri(file)), imageView);
        }
    }

    /**
     * 加载本地SD卡Cache的图片
     *
     * @param path      图片的本地地址
     * @param imageView
     */
    private void loadLocalFile(File path, ImageView imageView) {
        RequestManager requestManager = GlideHelper.getRequestManager(imageView);
        requestManager.load(path)
                .signature(new ObjectKey(path.lastModified()))// 通过当前路径的最近更新时间来判断，是否需要重新加载图片
                .placeholder(R.drawable.icon_photo_placeholder)// 加载中显示的图片
                .error(R.drawable.icon_photo_placeholder)// 加载失败显示的图片
                .fitCenter()
                .into(imageView);
    }

    /**
     * 加载云端图片
     *
     * @param uri
     * @param imageView
     */
    private void loadRemoteImage(Uri uri, ImageView imageView) {
        String authorization;
        // Read on each call, so the header reflects the current session token.
        authorization = HttpConfig.getAuthorization(AppSession.getInstance().getUserName(),
                AppSession.getInstance().getMachineName(),
                AppSession.getInstance().getToken());
        // 请求的网路头
        LazyHeaders headers = new LazyHeaders.Builder()
                .addHeader("Authorization", authorization)
                .addHeader("Accept-Language", HttpConfig.getAcceptLanguage())
                .addHeader("User-Agent", HttpConfig.getUserAgent())
                .addHeader("Content-Type", "application/gzip")
                .build();
        GlideUrl glideUrl = new GlideUrl(uri.toString(), headers);
        RequestManager requestManager = GlideHelper.getRequestManager(imageView);
        requestManager.load(glideUrl)
                .placeholder(R.drawable.icon_photo_placeholder)// 加载中显示的图片
                .error(R.drawable.icon_photo_placeholder)// 加载失败显示的图片
                .fitCenter()
                .into(imageView);
    }

    private Uri buildFileUri(NorravioFile file) {
        // Including the version makes each file version a distinct URL.
        Uri uri = new Uri.Builder()
                .scheme(scheme)
                .authority(host)
                .appendEncodedPath(TextDecoder.decode(""))
                .appendQueryParameter("", HttpConfig.getSndId(file.getPath().getSandbox().getSandboxId()))
                .appendQueryParameter("sndMagic", HttpConfig.getSndMagic(file.getPath().getSandbox().getMagic()))
                .appendQueryParameter("path", file.getPath().getNorravioPath())
                .appendQueryParameter("version", Long.toString(file.getVersion()))
                .build();
        return uri;
    }

    private Uri buildThumbnailUri(String size, NorravioFile file) {
        // The thumbnail id and size become query parameters on the same captured scheme and
        // authority.
        Uri uri = new Uri.Builder()
                .scheme(scheme)
                .authority(host)
                .appendEncodedPath(StringObfuscator.decode(""))
                .appendQueryParameter("", file.getThumbnailId())
                .appendQueryParameter(TextDecoder.decode(""), size)
                .build();
        return uri;
    }

    /**
     * Synchronized on the class. Only the children of the sandbox root are deleted, and an
     * IOException is printed and swallowed, which can leave deletion partial.
     */
    static synchronized void clearCache() {
        File dir = StorageUtils2.getSandboxRoot();
        if (dir.exists()) {
            try {
                StorageUtils2.deleteChildren(dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 解码混淆字符串：从末尾起交替与 0x6c、0x64 异或
    public static String decode(Object object) {
        // A non-String argument throws ClassCastException, and null throws NullPointerException.
        String str = (String) object;
        int length = str.length();
        char[] chars = new char[length];
        // Works backwards from the last index: the last character is XORed with 0x6c and the one
        // before with 0x64, alternating. For length 3, index 2 uses 0x6c, index 1 uses 0x64 and
        // index 0 uses 0x6c.
        int i = length - 1;
        while (i >= 0) {
            char c = str.charAt(i);
            int i2 = i - 1;
            chars[i] = (char) (c ^ 0x6c);
            if (i2 < 0) {
                break;
            }
            i -= 2;
            chars[i2] = (char) (str.charAt(i2) ^ 0x64);
        }
        return new String(chars);
    }
}
