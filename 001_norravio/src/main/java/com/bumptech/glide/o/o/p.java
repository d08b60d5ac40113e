package com.bumptech.glide.o.o;

/**
 * The project's hidden-string helper (not part of Glide; it only sits in a glide-named package).
 * It hands its argument back unchanged.
 */
public class p {
    public static String L(String s) {
        return s;
    }
}
