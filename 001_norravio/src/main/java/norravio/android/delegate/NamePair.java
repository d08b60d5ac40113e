/*
 * Immutable pair of an internal name and its display name, with a flag computed once from the name
 * alone.
 */
package norravio.android.delegate;

public class NamePair {
    public final String displayName;
    public final boolean hasExtension;
    public final String name;

    public NamePair(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
        this.hasExtension = DataManager.isSearchWordsThreshold(name);
    }
}
