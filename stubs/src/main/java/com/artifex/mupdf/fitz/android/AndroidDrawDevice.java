/*
 * Stand-in for the MuPDF "fitz" renderer (com.artifex.mupdf.fitz), which no registry serves.
 * A renderer is not rebuilt here: this plain stand-in lets the project's PDF code run.
 */
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.artifex.mupdf.fitz.Device;

/** Clears the bitmap patch to white: the page drawn blank. */
public class AndroidDrawDevice extends Device {
    public AndroidDrawDevice(Bitmap bitmap, int patchX, int patchY) {
        bitmap.eraseColor(Color.WHITE);
    }
}
