/*
 * One card page of the upgrade pager. The factories store the plan type in the argument bundle.
 * onCreateView then draws the matching card image and fills in the user's nickname from
 * UserInfo.getFromDb and the display name from AppSession.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import norravio.android.R;
import norravio.android.AppSession;
import norravio.android.common.UserInfo;

public class UpgradeAccountInfoFragment extends Fragment {
  public static final int TYPE_PROFESSIONAL = 0;
  public static final int TYPE_ADVANCED = 1;
  private static final String ARG_TYPE = "extra_type";

  /**
   * The type goes into the arguments rather than a field, so it survives the system recreating the
   * fragment.
   */
  private static UpgradeAccountInfoFragment newInstance(int type) {
    UpgradeAccountInfoFragment fragment = new UpgradeAccountInfoFragment();
    Bundle arguments = new Bundle();
    arguments.putInt(ARG_TYPE, type);
    fragment.setArguments(arguments);
    return fragment;
  }

  public static UpgradeAccountInfoFragment newProfessional() {
    return newInstance(TYPE_PROFESSIONAL);
  }

  public static UpgradeAccountInfoFragment newAdvanced() {
    return newInstance(TYPE_ADVANCED);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflated with a null parent, so the layout parameters from the root element's XML are not
    // applied.
    View root = inflater.inflate(R.layout.fragment_upgrade_account_info_layout, null);
    bindCard(root, getArguments().getInt(ARG_TYPE));
    bindUserInfo(root);
    return root;
  }

  private void bindCard(View root, int type) {
    ImageView cardView = root.findViewById(R.id.image_card);
    // Any value except 0 shows the advanced card; only TYPE_PROFESSIONAL gets the professional
    // image.
    if (type == TYPE_PROFESSIONAL) {
      cardView.setImageResource(R.drawable.icon_account_card_professional);
    } else {
      cardView.setImageResource(R.drawable.icon_account_card_advanced);
    }
  }

  private void bindUserInfo(View root) {
    UserInfo userInfo = UserInfo.getFromDb();
    TextView nickNameView = root.findViewById(R.id.name);
    TextView emailView = root.findViewById(R.id.email);
    // The nickname comes from the stored user record, while the email field shows the session's
    // display name.
    nickNameView.setText(userInfo.getNickName());
    emailView.setText(AppSession.getInstance().getDisplayName());
  }
}
