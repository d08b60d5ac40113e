/*
 * Finishes the save-as selector activity when the attached view is clicked, doing nothing else
 * before it closes.
 */
package norravio.android;

import android.view.View;

class SaveAsCancelListener implements View.OnClickListener {
    final SaveAsSelector self;

    SaveAsCancelListener(SaveAsSelector saveAsSelector) {
        this.self = saveAsSelector;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.self.finish();
    }
}
