/*
 * Shows one upgrade tier's card image together with the current user's nickname and email.
 * Instances come only from the two public factories, which store the tier in the arguments bundle
 * that onCreateView reads back.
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
import norravio.android.common.UserInfo;
import norravio.android.DatabaseManager;

public class UpgradeInfoFragment extends Fragment {
    public static final int TYPE_PROFESSIONAL = 0;
    public static final int TYPE_ADVANCED = 1;
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * Private, so the arguments bundle is always set before onCreateView calls getArguments.
     */
    private static UpgradeInfoFragment newInstance(int type) {
        UpgradeInfoFragment fragment = new UpgradeInfoFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public static UpgradeInfoFragment newProfessionalInstance() {
        return newInstance(TYPE_PROFESSIONAL);
    }

    public static UpgradeInfoFragment newAdvancedInstance() {
        return newInstance(TYPE_ADVANCED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means no container supplies layout parameters for the
        // layout's root view.
        View view = inflater.inflate(R.layout.fragment_upgrade_account_info_layout, null);
        int type = getArguments().getInt(EXTRA_TYPE);
        bindCardImage(view, type);
        bindUserInfo(view);
        return view;
    }

    private void bindCardImage(View root, int type) {
        ImageView cardImageView = (ImageView) root.findViewById(R.id.image_card);
        // Any type other than TYPE_PROFESSIONAL gets the advanced card, not only TYPE_ADVANCED.
        if (type == TYPE_PROFESSIONAL) {
            cardImageView.setImageResource(R.drawable.icon_account_card_professional);
        } else {
            cardImageView.setImageResource(R.drawable.icon_account_card_advanced);
        }
    }

    private void bindUserInfo(View root) {
        // The nickname and email come from two separate sources and are read on the calling thread
        // while the view is being created.
        UserInfo userInfo = UserInfo.getFromDb();
        String name = userInfo.getNickName();
        ((TextView) root.findViewById(R.id.name)).setText(name);
        String email = DatabaseManager.getInstance().getEmail();
        ((TextView) root.findViewById(R.id.email)).setText(email);
    }
}
