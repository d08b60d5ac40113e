/*
 * Binds rows in the privilege list. Each Pair holds a drawable resource id in first and a title in
 * second. These go to the row's icon and title views, so the layout given to the constructor must
 * contain both ids.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norravio.android.R;

class PrivilegeAdapter extends BaseQuickAdapter<Pair<Integer, String>, BaseViewHolder> {
    final UpgradeAccountFragment owner;

    PrivilegeAdapter(UpgradeAccountFragment owner, int layoutResId, @Nullable List<Pair<Integer, String>> data) {
        super(layoutResId, data);
        this.owner=owner;
    }


    @Override
    protected void convert(BaseViewHolder helper, Pair<Integer, String> item) {
        // item.first must be a drawable resource id, or setImageResource fails.
        helper.setImageResource(R.id.icon, item.first);
        helper.setText(R.id.title, item.second);
    }
}
