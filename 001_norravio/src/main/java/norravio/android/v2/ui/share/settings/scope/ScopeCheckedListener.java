/*
 * Turns a radio-group change on the share-scope screen into an access-level update through the
 * owning fragment's presenter. The registered-users button sends ONE to updateAcl and the anyone
 * button sends ZERO.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import norravio.android.R;
import norravio.android.v2.constants.NumericConstants;

class ScopeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ShareScopeFragment fragment;

    ScopeCheckedListener(ShareScopeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id matches no case and changes nothing, such as the -1 that RadioGroup reports
        // when the group is cleared.
        switch (checkedId) {
            case R.id.share_scope_registered_users: {
                RadioButton radioButton = group.findViewById(R.id.share_scope_registered_users);
                // The presenter is called only when the button with that id is checked.
                if (radioButton.isChecked()) {
                    fragment.mPresenter.updateAcl(NumericConstants.ONE);
                }
            }
            break;
            case R.id.share_scope_anyone: {
                RadioButton radioButton = group.findViewById(R.id.share_scope_anyone);
                if (radioButton.isChecked()) {
                    fragment.mPresenter.updateAcl(NumericConstants.ZERO);
                }
            }
            break;
        }
    }
}
