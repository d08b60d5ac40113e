/*
 * Sorts files into integer categories by extension. getTypeFromFile checks that the file exists
 * and passes its extension to getTypeFromMime, which maps it through MimeTypeMap and compares the
 * MIME primary type against a fixed series. Every is* predicate compares one category code, and
 * broadcastFile sends a broadcast only for image or video files.
 */
package norravio.android.v2.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.utils.VersionUtils;

import org.apache.commons.io.FilenameUtils;

public class FileTypeHelper {
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_OTHER = 8;

    /**
     * Private constructor: the class is a holder of static helpers and is never instantiated.
     */
    private FileTypeHelper() {
    }

    /**
     * 为图片或视频文件发送广播
     * @param context 应用上下文
     * @param localFile 本地文件对象
     */
    public static void broadcastFile(Context context, File localFile) {
        // Both predicates go through getTypeFromFile, so a missing file throws
        // IllegalStateException here instead of skipping the broadcast.
        if (isImageFile(localFile) || isVideoFile(localFile)) {
            Intent scanIntent = new Intent(new Intent(ExceedMaxRemoteListThreshold.decodeString(""),
                Uri.fromFile(localFile)));
            context.sendBroadcast(scanIntent);
        }
    }

    /**
     * 判断文件是否为第二类文件类型
     *
     * @param file 文件对象
     * @return 是否为第二类文件
     */
    public static boolean isType2File(File file) {
        return TYPE_TWO == getTypeFromFile(file);
    }

    /**
     * 判断扩展名是否属于第二类
     *
     * @param extension 文件扩展名
     * @return 是否为第二类
     */
    public static boolean isType2Mime(String extension) {
        return TYPE_TWO == getTypeFromMime(extension);
    }

    /**
     * 判断文件是否为图片文件
     *
     * @param file 文件实例
     * @return 是否为图片文件
     */
    public static boolean isImageFile(File file) {
        return TYPE_IMAGE == getTypeFromFile(file);
    }

    /**
     * 判断扩展名是否属于图片
     * @param extension 文件扩展名
     * @return 是否为图片
     */
    public static boolean isImageMime(String extension) {
        return TYPE_IMAGE == getTypeFromMime(extension);
    }

    /**
     * 判断给定文件是否为视频文件
     * @param file 待检测文件对象
     * @return 是否为视频文件
     */
    public static boolean isVideoFile(File file) {
        return TYPE_VIDEO == getTypeFromFile(file);
    }

    /**
     * 判断扩展名是否属于视频
     * @param extension 文件扩展名
     * @return 是否为视频
     */
    public static boolean isVideoMime(String extension) {
        return TYPE_VIDEO == getTypeFromMime(extension);
    }

    /**
     * 文件分类判断，按扩展名返回类型码，无法识别时为8；文件不存在时抛出异常
     * @param file 待分类文件
     * @return 文件分类码
     */
    public static int getTypeFromFile(File file) {
        // Existence is checked first, so a missing path fails with a message naming the file
        // rather than being classified by its name alone.
        if (!file.exists()) {
            throw new IllegalStateException(VersionUtils.decode("") +
                file +
                ExceedMaxRemoteListThreshold.decodeString(""));
        }
        // FilenameUtils takes the text after the last dot, e.g. "backup.tar.gz" gives "gz".
        return getTypeFromMime(FilenameUtils.getExtension(file.getName()));
    }

    /**
     * 根据扩展名对应的 MIME 类型（见 {@link MimeTypeMap}）判断文件类型
     * @param extension 文件扩展名
     * @return 文件分类码
     */
    public static int getTypeFromMime(String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Unknown extensions give a null or empty MIME type, which maps straight to TYPE_OTHER.
        if (TextUtils.isEmpty(mimeType)) {
            return TYPE_OTHER;
        }
        String primaryType;
        // Any exception while locating or cutting out the primary type also yields TYPE_OTHER
        // rather than propagating.
        try {
            int index = mimeType.indexOf("");
            primaryType = mimeType.substring(0, index);
        } catch (Exception e) {
            return TYPE_OTHER;
        }
        // Tests run in order and the first match wins; a primary type that matches nothing falls
        // through to TYPE_OTHER.
        if (primaryType.equals(VersionUtils.decode(""))) {
            return TYPE_ONE;
        }
        if (primaryType.equals(ExceedMaxRemoteListThreshold.decodeString(""))) {
            return TYPE_TWO;
        }
        if (primaryType.equals(VersionUtils.decode(""))) {
            return TYPE_IMAGE;
        }
        if (primaryType.equals(ExceedMaxRemoteListThreshold.decodeString(""))) {
            return TYPE_FIVE;
        }
        if (primaryType.equals(VersionUtils.decode(""))) {
            return TYPE_VIDEO;
        }
        return TYPE_OTHER;
    }


}
