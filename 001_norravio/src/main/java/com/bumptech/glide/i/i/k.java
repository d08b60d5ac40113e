package com.bumptech.glide.i.i;

/**
 * The project's hidden-string helper (not part of Glide; it only sits in a glide-named package).
 * It hands its argument back unchanged.
 */
public class k {
    public static String H(String s) {
        return s;
    }
}
