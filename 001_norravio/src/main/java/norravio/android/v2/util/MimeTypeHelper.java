package norravio.android.v2.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.github.piasy.biv.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;

import norravio.android.callback.ResourceErrorMessageHelper;
import norravio.android.wxapi.KeyStrings;

/**
 * Helper class for determining and managing MIME type operations.
 * Provides utilities for file type detection, media scanner operations, and gallery image saving.
 */
public class MimeTypeHelper {

    public static final int IMAGE_TYPE = 0x1;
    public static final int AUDIO_TYPE = 0x2;
    public static final int VIDEO_TYPE = 0x3;
    public static final int DOCUMENT_TYPE = 0x5;
    public static final int ARCHIVE_TYPE = 0x6;
    public static final int OTHER_TYPE = 0x8;

    /**
     * Notifies the media scanner about a newly created or modified file.
     * Only triggers scanning for video and archive files.
     * 
     * @param context the application context
     * @param file the file to scan
     */
    public static void notifyMediaScanner(Context context, File file) {
        if (isVideoFile(file) || isArchiveFile(file)) {
            Intent intent = new Intent(ResourceErrorMessageHelper.decodeString(""), Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Checks if the given file is an audio file based on its type.
     * 
     * @param file the file to check
     * @return true if the file is an audio file, false otherwise
     */
    public static boolean isAudioFile(File file) {
        return AUDIO_TYPE == getFileType(file);
    }

    /**
     * Checks if the given file extension corresponds to an audio file.
     * 
     * @param extension the file extension to check
     * @return true if the extension is for an audio file, false otherwise
     */
    public static boolean isAudioExtension(String extension) {
        return AUDIO_TYPE == getTypeFromExtension(extension);
    }

    /**
     * Checks if the given file is a video file based on its type.
     * 
     * @param file the file to check
     * @return true if the file is a video file, false otherwise
     */
    public static boolean isVideoFile(File file) {
        return VIDEO_TYPE == getFileType(file);
    }

    /**
     * Checks if the given file extension corresponds to a video file.
     * 
     * @param extension the file extension to check
     * @return true if the extension is for a video file, false otherwise
     */
    public static boolean isVideoExtension(String extension) {
        return VIDEO_TYPE == getTypeFromExtension(extension);
    }

    /**
     * Checks if the given file is an archive file based on its type.
     * 
     * @param file the file to check
     * @return true if the file is an archive file, false otherwise
     */
    public static boolean isArchiveFile(File file) {
        return ARCHIVE_TYPE == getFileType(file);
    }

    /**
     * Checks if the given file extension corresponds to an archive file.
     * 
     * @param extension the file extension to check
     * @return true if the extension is for an archive file, false otherwise
     */
    public static boolean isArchiveExtension(String extension) {
        return ARCHIVE_TYPE == getTypeFromExtension(extension);
    }

    /**
     * Determines the type of the given file.
     * 
     * @param file the file to determine the type for
     * @return the type constant of the file
     * @throws IllegalStateException if the file does not exist
     */
    public static int getFileType(File file) {
        if (!file.exists()) {
            throw new IllegalStateException(ResourceErrorMessageHelper.decodeString("") + file + KeyStrings.decodeString(""));
        }
        String extension = FilenameUtils.getExtension(file.getName());
        return getTypeFromExtension(extension);
    }

    /**
     * Determines the type of file based on its extension.
     * 
     * @param extension the file extension
     * @return the type constant corresponding to the extension
     */
    public static int getTypeFromExtension(String extension) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            return OTHER_TYPE;
        }

        String primaryType;
        try {
            int i = mimeType.indexOf("");
            primaryType = mimeType.substring(0, i);
        } catch (Exception e) {
            return OTHER_TYPE;
        }

        if (primaryType.equals(KeyStrings.decodeString(""))) {
            return IMAGE_TYPE;
        }
        if (primaryType.equals(ResourceErrorMessageHelper.decodeString(""))) {
            return AUDIO_TYPE;
        }
        if (primaryType.equals(KeyStrings.decodeString(""))) {
            return VIDEO_TYPE;
        }
        if (primaryType.equals(ResourceErrorMessageHelper.decodeString(""))) {
            return DOCUMENT_TYPE;
        }
        if (primaryType.equals(KeyStrings.decodeString(""))) {
            return ARCHIVE_TYPE;
        }
        return OTHER_TYPE;
    }

    /**
     * Saves an image file to the device's gallery.
     * 
     * @param context the application context
     * @param file the image file to save
     * @return true if the image was successfully saved, false otherwise
     */
    public static boolean saveImageToGallery(Context context, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), "");
            } else {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(KeyStrings.decodeString(""), file.getName());
                values.put(ResourceErrorMessageHelper.decodeString(""), KeyStrings.decodeString(""));
                values.put(ResourceErrorMessageHelper.decodeString(""), Environment.DIRECTORY_PICTURES);

                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }

                outputStream = resolver.openOutputStream(uri);
                inputStream = new FileInputStream(file);
                IOUtils.copy(inputStream, outputStream);
            }
            return true;
        } catch (IOException ignore) {
            return false;
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Decodes a string whose characters were XOR-ed alternately with two keys.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    public static String decodeString(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = source.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x7a);
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (source.charAt(previous) ^ 0x6c);
        }
        return new String(chars);
    }

    private MimeTypeHelper() {
        // Private constructor to prevent instantiation of this utility class
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeText(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
