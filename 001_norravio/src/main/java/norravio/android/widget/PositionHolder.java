/*
 * A mutable box around an int position that is passed along with menu callbacks.
 */
package norravio.android.widget;

public class PositionHolder {

    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }

}
