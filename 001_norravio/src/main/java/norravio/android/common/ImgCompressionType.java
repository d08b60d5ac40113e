/*
 * Defines two image compression presets, each with a lookup name, a size and a quality value.
 * fromName resolves the names "high" and "low" through a static map filled once the constants
 * exist. Any other name, including null, fails the precondition instead of returning null.
 */
package norravio.android.common;

import java.util.HashMap;
import java.util.Map;

public enum ImgCompressionType {
    HIGH_QUALITY("high", 1920, 80),
    LOW_QUALITY("low", 800, 80);

    private static final Map<String, ImgCompressionType> nameMap_
        = new HashMap<String, ImgCompressionType>(2);

    static {
        nameMap_.put(HIGH_QUALITY.name_, HIGH_QUALITY);
        nameMap_.put(LOW_QUALITY.name_, LOW_QUALITY);
    }

    private final int size_;
    private final int quality_;
    private final String name_;

    public static ImgCompressionType fromName(String name) {
        ImgCompressionType ICT = nameMap_.get(name);
        Preconditions.checkArgument(ICT != null, "Unknown name : " + name);
        return ICT;
    }

    ImgCompressionType(String name, int size, int quality) {
        name_ = name;
        size_ = size;
        quality_ = quality;
    }

    public int getSize() {
        return size_;
    }

    public int getQuality() {
        return quality_;
    }

    public String getName() {
        return name_;
    }
}
