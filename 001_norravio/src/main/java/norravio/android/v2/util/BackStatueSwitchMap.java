/*
 * Maps each BackStatue ordinal to a switch case number: BACK to 1 and NO_BACK to 2; any other slot
 * stays 0.
 */
package norravio.android.v2.util;

/**
 * BackStatue 常量到 switch 分支序号的映射
 */
class BackStatueSwitchMap {
    static final int[] BACK_STATUE_ORDINALS = new int[BackStatueHelper.BackStatue.values().length];

    static {
        // Each entry has its own guard, so a missing constant leaves only its own slot unset.
        try {
            BACK_STATUE_ORDINALS[BackStatueHelper.BackStatue.BACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            BACK_STATUE_ORDINALS[BackStatueHelper.BackStatue.NO_BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
