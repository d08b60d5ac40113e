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
    public static final int TYPE_THREE = 3;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_OTHER = 8;

    private FileTypeHelper() {
    }

    /**
     * 为第三类或第六类文件发送广播
     * @param context 应用上下文
     * @param localFile 本地文件对象
     */
    public static void broadcastFile(Context context, File localFile) {
        if (isType3File(localFile) || isType6File(localFile)) {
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
     * 判断文件是否为第三类文件
     *
     * @param file 文件实例
     * @return 是否为第三类文件
     */
    public static boolean isType3File(File file) {
        return TYPE_THREE == getTypeFromFile(file);
    }

    /**
     * 判断扩展名是否属于第三类
     * @param extension 文件扩展名
     * @return 是否为第三类
     */
    public static boolean isType3Mime(String extension) {
        return TYPE_THREE == getTypeFromMime(extension);
    }

    /**
     * 判断给定文件是否为第六类文件
     * @param file 待检测文件对象
     * @return 是否为第六类文件
     */
    public static boolean isType6File(File file) {
        return TYPE_SIX == getTypeFromFile(file);
    }

    /**
     * 判断扩展名是否属于第六类
     * @param extension 文件扩展名
     * @return 是否为第六类
     */
    public static boolean isType6Mime(String extension) {
        return TYPE_SIX == getTypeFromMime(extension);
    }

    /**
     * 文件分类判断，按扩展名返回类型码，无法识别时为8；文件不存在时抛出异常
     * @param file 待分类文件
     * @return 文件分类码
     */
    public static int getTypeFromFile(File file) {
        if (!file.exists()) {
            throw new IllegalStateException(VersionUtils.decode("") +
                file +
                ExceedMaxRemoteListThreshold.decodeString(""));
        }
        return getTypeFromMime(FilenameUtils.getExtension(file.getName()));
    }

    /**
     * 根据扩展名对应的 MIME 类型（见 {@link MimeTypeMap}）判断文件类型
     * @param extension 文件扩展名
     * @return 文件分类码
     */
    public static int getTypeFromMime(String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            return TYPE_OTHER;
        }
        String primaryType;
        try {
            int index = mimeType.indexOf("");
            primaryType = mimeType.substring(0, index);
        } catch (Exception e) {
            return TYPE_OTHER;
        }
        if (primaryType.equals(VersionUtils.decode(""))) {
            return TYPE_ONE;
        }
        if (primaryType.equals(ExceedMaxRemoteListThreshold.decodeString(""))) {
            return TYPE_TWO;
        }
        if (primaryType.equals(VersionUtils.decode(""))) {
            return TYPE_THREE;
        }
        if (primaryType.equals(ExceedMaxRemoteListThreshold.decodeString(""))) {
            return TYPE_FIVE;
        }
        if (primaryType.equals(VersionUtils.decode(""))) {
            return TYPE_SIX;
        }
        return TYPE_OTHER;
    }


}
