/*
 * Forwards a click to the owning fragment's presenter, submitting whatever text the address field
 * holds at that moment as the server address.
 */
package norravio.android.v2.ui.login.address;

import android.view.View;
import android.widget.EditText;

class AddressClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        owner.mPresenter.submitAddress(addressInput.getText().toString());
    }

    AddressClickListener(ServerAddressFragment owner, EditText addressInput) {
        this.owner = owner;
        this.addressInput = addressInput;
    }

    final ServerAddressFragment owner;
    final EditText addressInput;
}
