/*
 * Sends error messages to the Android log under one fixed tag.
 */
package norravio.android.common.utils

import android.util.Log

/**
 * The app's error log.
 */
object LogApp {
    private const val TAG = "Norravio"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
