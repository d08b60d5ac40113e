/*
 * Re-decodes the text editor's content in the encoding picked from a dialog, using which as an
 * index into encodingList.
 */
package norravio.android;

import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;

import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.TextDecoder;

class EncodingDialogClickListener implements DialogInterface.OnClickListener {

    final NorravioTextEditor textEditor;

    EncodingDialogClickListener(NorravioTextEditor textEditor) {
        this.textEditor = textEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String encoding = (String) textEditor.encodingList.get(which);

            // View-only or unedited content is decoded again from the original rawBytes, so
            // repeated switches never stack one decoding on another.
            if (textEditor.viewOnly) {
                textEditor.decodeContent(textEditor.rawBytes, encoding); // force re-decode
            } else if (textEditor.textChanged) {
                // Edits exist only in the widget, so the text is first encoded back to bytes with
                // the current encoding and then decoded with the chosen one, which keeps the
                // edits.
                String currentText = textEditor.editText.getText().toString();
                byte[] newImage = currentText.getBytes(textEditor.currentEncoding);
                textEditor.decodeContent(newImage, encoding); // decode again
            } else {
                textEditor.decodeContent(textEditor.rawBytes, encoding); // force re-decode
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding name becomes a FatalException whose message ends with the
            // current encoding.
            throw new FatalException(TextDecoder.decode("") + textEditor.currentEncoding, e);
        }

    }
}
