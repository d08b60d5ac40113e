package io.zalmedor.photopicker.api;

/**
 * What the photo picker does with a picked item.
 */
public interface Action<T> {
    void onAction(int position, T item);
}
