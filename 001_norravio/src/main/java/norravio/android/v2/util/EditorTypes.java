package norravio.android.v2.util;

/**
 * The file types an office editor opens: documents, spreadsheets and presentations.
 */
public final class EditorTypes {

    private EditorTypes() {
    }

    public static boolean isEditorExtension(String extension) {
        return FileExtensionSets.isDocumentExtension(extension)
                || FileExtensionSets.isSpreadsheetExtension(extension)
                || FileExtensionSets.isPresentationExtension(extension);
    }
}
