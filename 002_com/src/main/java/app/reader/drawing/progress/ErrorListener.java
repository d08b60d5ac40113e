package app.reader.drawing.progress;

/** Told of a render error by its code. */
public interface ErrorListener {
    void onRenderError(int code);
}
