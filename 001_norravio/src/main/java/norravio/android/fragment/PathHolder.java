/*
 * Wraps one path string; toString puts a decoded prefix before the path and a quote and a closing
 * brace after it.
 */
package norravio.android.fragment;

public class PathHolder {
    private String path;


    PathHolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return norravio.android.lansync.ItemList.decodeString("") + path + '\'' + '}';
    }
}
