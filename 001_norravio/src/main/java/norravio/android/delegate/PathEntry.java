/*
 * Holds a display name and a path, and sets isHidden at construction from
 * DataManager.isSearchWordsThreshold applied to the name.
 */
package norravio.android.delegate;

public class PathEntry {
    public final String name;
    public final String path;
    public final boolean isHidden;

    public PathEntry(String name, String path) {
        this.name = name;
        this.path = path;
        isHidden = DataManager.isSearchWordsThreshold(name);
    }
}
