package norravio.android.v2.util;

import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import norravio.android.utils.StringCodec;
import norravio.android.v2.text.TextCodec;

/**
 * File extension sets for different file types.
 */
public class FileExtensionSets {

    private static final Set<String> DOCUMENT_EXTENSIONS = toHashSet("", StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""));

    private static final Set<String> IMAGE_EXTENSIONS = toHashSet("", TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""));

    private static final Set<String> AUDIO_EXTENSIONS = toHashSet("", StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""));

    private static final Set<String> VIDEO_EXTENSIONS = toHashSet("", TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""));

    private static final Set<String> ARCHIVE_EXTENSIONS = toHashSet(StringCodec.decodeString(""), "", TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), "", TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), "", TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""));

    private static final Set<String> APK_EXTENSIONS = toHashSet(
            TextCodec.decodeString(""), StringCodec.decodeString(""), "", "");

    private static final Set<String> SPREADSHEET_EXTENSIONS = toHashSet(
            "", "", "", TextCodec.decodeString(""), StringCodec.decodeString(""),
            "", "", TextCodec.decodeString(""));

    private static final Set<String> PDF_EXTENSIONS = toHashSet(
            StringCodec.decodeString(""), "", "", TextCodec.decodeString(""),
            "", "", StringCodec.decodeString(""));

    private static final Set<String> TEXT_EXTENSIONS = toHashSet(TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""));

    private static final Set<String> PRESENTATION_EXTENSIONS = toHashSet(TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""));

    private static final Set<String> EBOOK_EXTENSIONS = toHashSet(StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""));

    private static final Set<String> CODE_EXTENSIONS = toHashSet(TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""),
            StringCodec.decodeString(""));

    private static final Set<String> FONT_EXTENSIONS = toHashSet("", TextCodec.decodeString(""));

    private static final Set<String> MARKUP_EXTENSIONS = toHashSet(StringCodec.decodeString(""), TextCodec.decodeString(""), StringCodec.decodeString(""),
            TextCodec.decodeString(""), StringCodec.decodeString(""), TextCodec.decodeString(""));

    private static final Set<String> SCRIPT_EXTENSIONS = toHashSet("", StringCodec.decodeString(""));

    private static final Set<String> CONFIG_EXTENSIONS = toHashSet("", TextCodec.decodeString(""));

    /**
     * Check if the extension is a document type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a document type, otherwise {@code false}.
     */
    public static boolean isDocumentExtension(String extension) {
        return DOCUMENT_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is an image type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is an image type, otherwise {@code false}.
     */
    public static boolean isImageExtension(String extension) {
        return IMAGE_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is an audio type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is an audio type, otherwise {@code false}.
     */
    public static boolean isAudioExtension(String extension) {
        return AUDIO_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a video type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a video type, otherwise {@code false}.
     */
    public static boolean isVideoExtension(String extension) {
        return VIDEO_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is an archive type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is an archive type, otherwise {@code false}.
     */
    public static boolean isArchiveExtension(String extension) {
        return ARCHIVE_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is an APK type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is an APK type, otherwise {@code false}.
     */
    public static boolean isApkExtension(String extension) {
        return APK_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a spreadsheet type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a spreadsheet type, otherwise {@code false}.
     */
    public static boolean isSpreadsheetExtension(String extension) {
        return SPREADSHEET_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a PDF type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a PDF type, otherwise {@code false}.
     */
    public static boolean isPdfExtension(String extension) {
        return PDF_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a text type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a text type, otherwise {@code false}.
     */
    public static boolean isTextExtension(String extension) {
        return TEXT_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a presentation type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a presentation type, otherwise {@code false}.
     */
    public static boolean isPresentationExtension(String extension) {
        return PRESENTATION_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is an ebook type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is an ebook type, otherwise {@code false}.
     */
    public static boolean isEbookExtension(String extension) {
        return EBOOK_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a code type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a code type, otherwise {@code false}.
     */
    public static boolean isCodeExtension(String extension) {
        return CODE_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a font type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a font type, otherwise {@code false}.
     */
    public static boolean isFontExtension(String extension) {
        return FONT_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a markup type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a markup type, otherwise {@code false}.
     */
    public static boolean isMarkupExtension(String extension) {
        return MARKUP_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a script type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a script type, otherwise {@code false}.
     */
    public static boolean isScriptExtension(String extension) {
        return SCRIPT_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is a configuration type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is a configuration type, otherwise {@code false}.
     */
    public static boolean isConfigExtension(String extension) {
        return CONFIG_EXTENSIONS.contains(extension);
    }

    /**
     * Check if the extension is an openable file type.
     *
     * @param extension The file extension to check.
     * @return {@code true} if the extension is an openable file type, otherwise {@code false}.
     */
    public static boolean isOpenableFileExtension(String extension) {
        if (!TbsFileInterfaceImpl.canOpenFileExt(extension)) {
            return false;
        }
        return isPresentationExtension(extension)
                || isEbookExtension(extension)
                || isCodeExtension(extension)
                || isConfigExtension(extension)
                || isScriptExtension(extension)
                || isFontExtension(extension);
    }

    private static Set<String> toHashSet(String... extensions) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(extensions));
        return set;
    }
}
