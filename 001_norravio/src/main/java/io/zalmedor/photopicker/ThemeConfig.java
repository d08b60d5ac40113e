/*
 * A builder-style holder of twelve ints that set the picker's look. Each setter stores its value
 * and returns this, so calls chain, and each getter hands the value back unchanged. PhotoPicker
 * starts from a fresh ThemeConfig, so any field never set reads as 0. No value is checked when it
 * is stored.
 */
package io.zalmedor.photopicker;

/**
 * The photo picker's colours and backgrounds, set once by the app.
 */
public class ThemeConfig {
    /**
     * Parameters named id or color go into these fields untouched; the class makes no distinction
     * between resource ids and colour values.
     */
    private int bottomBarBackgroundColorId;
    private int bottomBarTextColorId;
    private int arrowDropColorId;
    private int actionBarBackgroundId;
    private int actionBarIconColorId;
    private int actionBarTitleColorId;
    private int albumPickerBackgroundColorId;
    private int albumPickerItemTextColorId;
    private int radioCheckedColor;
    private int checkboxColor;
    private int orderedCheckedBackground;
    private int orderedUncheckedBackground;

    /**
     * A setter overwrites on each call, so the last call wins; calling checkboxColor twice in one
     * chain keeps the second value.
     */
    public ThemeConfig bottomBarBackgroundColorId(int id) { bottomBarBackgroundColorId = id; return this; }
    public ThemeConfig bottomBarTextColorId(int id) { bottomBarTextColorId = id; return this; }
    public ThemeConfig arrowDropColorId(int id) { arrowDropColorId = id; return this; }
    public ThemeConfig actionBarBackgroundId(int id) { actionBarBackgroundId = id; return this; }
    public ThemeConfig actionBarIconColorId(int id) { actionBarIconColorId = id; return this; }
    public ThemeConfig actionBarTitleColorId(int id) { actionBarTitleColorId = id; return this; }
    public ThemeConfig albumPickerBackgroundColorId(int id) { albumPickerBackgroundColorId = id; return this; }
    public ThemeConfig albumPickerItemTextColorId(int id) { albumPickerItemTextColorId = id; return this; }
    public ThemeConfig radioCheckedColor(int color) { radioCheckedColor = color; return this; }
    public ThemeConfig checkboxColor(int color) { checkboxColor = color; return this; }
    public ThemeConfig orderedCheckedBackground(int id) { orderedCheckedBackground = id; return this; }
    public ThemeConfig orderedUncheckedBackground(int id) { orderedUncheckedBackground = id; return this; }

    /**
     * The getters have no fallback of their own: an unset field comes back as 0, so a caller that
     * needs a default has to test for 0 itself.
     */
    public int getBottomBarBackgroundColorId() { return bottomBarBackgroundColorId; }
    public int getBottomBarTextColorId() { return bottomBarTextColorId; }
    public int getArrowDropColorId() { return arrowDropColorId; }
    public int getActionBarBackgroundId() { return actionBarBackgroundId; }
    public int getActionBarIconColorId() { return actionBarIconColorId; }
    public int getActionBarTitleColorId() { return actionBarTitleColorId; }
    public int getAlbumPickerBackgroundColorId() { return albumPickerBackgroundColorId; }
    public int getAlbumPickerItemTextColorId() { return albumPickerItemTextColorId; }
    public int getRadioCheckedColor() { return radioCheckedColor; }
    public int getCheckboxColor() { return checkboxColor; }
    public int getOrderedCheckedBackground() { return orderedCheckedBackground; }
    public int getOrderedUncheckedBackground() { return orderedUncheckedBackground; }
}
