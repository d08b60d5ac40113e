package norravio.android.v2.ui.upgradeaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import norravio.android.AppPreferences;
import norravio.android.R;
import norravio.android.common.UserInfo;

public class AccountInfoFragment extends Fragment {
    /**
     * Tier codes stored in the arguments; bindCardImage treats any value other than
     * TYPE_PROFESSIONAL as advanced.
     */
    public static final int TYPE_PROFESSIONAL = 0;
    public static final int TYPE_ADVANCED = 1;
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * The tier goes into the arguments rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    private static AccountInfoFragment newInstance(int type) {
        AccountInfoFragment fragment = new AccountInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 专业版账号信息Fragment
     */
    public static AccountInfoFragment newProfessional() {
        return newInstance(TYPE_PROFESSIONAL);
    }

    /**
     * 高级版账号信息Fragment
     */
    public static AccountInfoFragment newAdvanced() {
        return newInstance(TYPE_ADVANCED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_upgrade_account_info_layout, null);
        int type = getArguments().getInt(EXTRA_TYPE);
        bindCardImage(root, type);
        bindUserInfo(root);
        return root;
    }

    private void bindCardImage(View root, int type) {
        ImageView imageCard = root.findViewById(R.id.image_card);
        // Example: type 1 fails this test and falls through to the advanced card.
        if (type == TYPE_PROFESSIONAL) {
            imageCard.setImageResource(R.drawable.icon_account_card_professional);
        } else {
            imageCard.setImageResource(R.drawable.icon_account_card_advanced);
        }
    }

    private void bindUserInfo(View root) {
        UserInfo userInfo = UserInfo.getFromDb();
        TextView name = root.findViewById(R.id.name);
        name.setText(userInfo.getNickName());

        // The email field shows the preferences display name, not a value from userInfo.
        TextView email = root.findViewById(R.id.email);
        email.setText(AppPreferences.getInstance().getDisplayName());
    }
}
