package io.zalmedor.photopicker

import android.widget.Toast
import androidx.fragment.app.Fragment

/** A short toast from a fragment that is still attached. */
fun Fragment.showToast(text: CharSequence) {
    context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
}
