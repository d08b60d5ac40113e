package norravio.android.libxpdf;

/**
 * Where one character of a {@link TextObject} starts and ends along the text's direction, in page points.
 */
public class CharPosition {
    private final double start;
    private final double end;

    public CharPosition(double start, double end) {
        this.start = start;
        this.end = end;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }
}
