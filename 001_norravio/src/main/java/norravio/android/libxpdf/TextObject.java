package norravio.android.libxpdf;

import java.util.List;

/**
 * A run of text found on a PDF page: its content, its box in page points, its rotation
 * (0-3, quarter turns) and the position of each of its characters.
 */
public class TextObject {
    private final String content;
    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;
    private final int rot;
    private final List<CharPosition> charsPosition;

    public TextObject(String content, double xMin, double yMin, double xMax, double yMax, int rot,
                      List<CharPosition> charsPosition) {
        this.content = content;
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
        this.rot = rot;
        this.charsPosition = charsPosition;
    }

    public String getContent() {
        return content;
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public int getRot() {
        return rot;
    }

    public List<CharPosition> getCharsPosition() {
        return charsPosition;
    }
}
