package app.reader.drawing.message;

/** Arguments of a queued drawing-reader command. */
public class ClickMessage {
    public float x;
    public float y;
}
