/*
 * Holds what TabPagerAdapter needs to create one tab's fragment: its class, its arguments and its
 * tab index.
 */
package norravio.android.adapter;

import android.os.Bundle;

final class TabInfo {
    final Class<?> clazz;
    final Bundle args;
    final int position;

    TabInfo(Class<?> clazz, Bundle args, int position) {
        this.clazz = clazz;
        this.args = args;
        this.position = position;
    }
}
