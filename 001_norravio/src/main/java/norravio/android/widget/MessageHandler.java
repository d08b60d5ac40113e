/*
 * Callback for a chosen menu id, with or without extra arguments.
 */
package norravio.android.widget;

public interface MessageHandler {
    void onSelect(int menuId);

    void onSelectWithArgs(int menuId, Object... args);
}
