package norravio.android.fileinfo;

import norravio.android.model.CursorPrompt;

/**
 * A source of cursors that carry a prompt (loading, info or error) for the file picker.
 */
public interface PromptSource extends CursorPrompt {
}
