/*
 * Builds the dialog for entering one email address to share with. The layout's edit field and two
 * buttons are wired to EmailConfirmClickListener and DismissClickListener. A confirmed address
 * never comes back as a return value; it reaches ShareScopeFragment only through the EventBus
 * event that the confirm listener posts.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.dao.SystemPropertyDao;

public class EmailInputDialog extends DialogFragmentEx {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View container = View.inflate(getContext(), R.layout.fragment_email, null);

        // The inflated layout must contain views with the platform ids edit, button1 and button2,
        // or the casts and setter calls below fail.
        EditText editText = (EditText) container.findViewById(android.R.id.edit);
        Button confirmButton = (Button) container.findViewById(android.R.id.button1);
        Button cancelButton = (Button) container.findViewById(android.R.id.button2);

        confirmButton.setText(R.string.confirm);
        cancelButton.setText(R.string.cancel);

        // The listeners keep a reference to this fragment so they can dismiss it and tag the
        // posted event with it.
        confirmButton.setOnClickListener(new EmailConfirmClickListener(this, editText));
        cancelButton.setOnClickListener(new DismissClickListener(this));

        AlertDialog dialog = new AlertDialog.Builder(getContext())
          .setView(container)
          .setTitle(SystemPropertyDao.unscramble((Object) ""))
          .create();
        // getWindow can return null before the dialog is shown; when a window exists, the soft
        // keyboard is forced visible so typing can start at once.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }
}
