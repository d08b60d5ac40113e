package com.CyvoFen;

/** Codes CyvoFenPlugin reports with action 19. */
public final class ChmConstants {
    /** The entry could not be read from the CHM file. */
    public static final int READ_ERROR = 1;

    private ChmConstants() {
    }
}
