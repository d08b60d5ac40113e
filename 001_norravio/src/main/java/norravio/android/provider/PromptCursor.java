/*
 * Builds a cursor whose extras encode a prompt state as a boolean flag and, for error and info
 * states, the message passed in.
 */
package norravio.android.provider;

import android.database.MatrixCursor;
import android.os.Bundle;

import norravio.android.model.CursorPrompt.Prompt;
import norravio.android.utils.json.JsonMessages;
import norravio.android.v2.util.TextCodec;

class PromptCursor extends MatrixCursor {
    final NorravioCloudProvider provider;
    final Prompt prompt;
    final String message;

    PromptCursor(NorravioCloudProvider norravioCloudProvider,
                 String[] strArr,
                 Prompt prompt,
                 String str) {
        super(strArr);
        this.provider = norravioCloudProvider;
        this.prompt = prompt;
        this.message = str;
    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        // A null prompt throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (this.prompt) {
            case NONE:
                bundle.putBoolean(JsonMessages.decodeText(""), false);
                break;
            case LOADING:
                // Only LOADING stores true, and it uses a key from TextCodec rather than the
                // JsonMessages key used by the other cases.
                bundle.putBoolean(TextCodec.decode(""), true);
                break;
            case ERROR:
                bundle.putBoolean(JsonMessages.decodeText(""), false);
                // ERROR and INFO build identical extras; the message may be null, in which case
                // the key maps to null.
                bundle.putString(TextCodec.decode(""), this.message);
                break;
            case INFO:
                bundle.putBoolean(JsonMessages.decodeText(""), false);
                bundle.putString(TextCodec.decode(""), this.message);
                break;
        }
        return bundle;
    }

}
