/*
 * Holds a menu item id together with its icon and title resource ids.
 */
package norravio.android;

class IntQuad {
    final int menuId;
    final int iconRes;
    final int titleRes;
    final int key;

    /**
     * The four-argument constructor is private and only called here, so key is always -1.
     */
    IntQuad(int menuId, int iconRes, int titleRes) {
        this(menuId, iconRes, titleRes, -1);
    }

    private IntQuad(int menuId, int iconRes, int titleRes, int key) {
        this.menuId = menuId;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.key = key;
    }
}
