package app.reader.drawing.message;

/** Arguments of a queued drawing-reader command. */
public class TranslateMessage {
    public float x;
    public float y;
}
