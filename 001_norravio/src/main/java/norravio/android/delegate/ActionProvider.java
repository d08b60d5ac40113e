/*
 * Declares a single accessor through which an implementer supplies its FileActionHandler.
 */
package norravio.android.delegate;

public interface ActionProvider {
    FileActionHandler getActions();
}
