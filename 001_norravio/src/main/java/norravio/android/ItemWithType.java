/*
 * Pairs a NamedBytes value with an integer type code. The TYPE_ constants list the codes 0 to 3,
 * but the constructor accepts any int.
 */
package norravio.android;

import norravio.android.utils.NamedBytes;

class ItemWithType {
    private static final int TYPE_FILE = 1;
    private static final int TYPE_DIRECTORY = 2;
    private static final int TYPE_OTHER = 3;
    private static final int TYPE_NONE = 0;
    final NamedBytes bytes;
    final int type;

    public ItemWithType(int type, NamedBytes bytes) {
        this.type = type;
        this.bytes = bytes;
    }
}
