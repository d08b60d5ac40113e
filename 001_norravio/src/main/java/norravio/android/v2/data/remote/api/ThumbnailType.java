/*
 * Six String constants naming thumbnail variants, two of them cropped.
 */
package norravio.android.v2.data.remote.api;

public interface ThumbnailType {
    String TINY = "";

    String SMALL = "";

    String MIDDLE = "";

    String LARGE = "";

    String TINY_CROP = "";

    String SMALL_CROP = "";
}
