package norravio.android.model;

/**
 * What a cursor of the document provider tells the file picker besides its rows.
 */
public interface CursorPrompt {
    enum Prompt {
        NONE, LOADING, ERROR, INFO
    }
}
