/*
 * Callback that receives a list position and a string for it.
 */
package norravio.android.fragment;

public interface IndexedStringListener {

    void onIndexedString(int position, String cir);
}
