/*
 * An immutable menu item holding an id, a title and an icon resource. The package-private
 * constructor limits creation to this package, where PopupMenuClickListener matches entries by id.
 */
package norravio.android.widget;

public class MenuEntry {
    final int id;
    private final CharSequence title;
    private final int icon;

    MenuEntry(int id, CharSequence title, int icon) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public int getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }
}
