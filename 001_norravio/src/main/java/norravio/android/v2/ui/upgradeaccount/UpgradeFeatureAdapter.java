/*
 * Binds each feature row of a list to an icon and a title.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norravio.android.R;

class UpgradeFeatureAdapter extends BaseQuickAdapter {
    final UpgradeAccountFragment fragment;

    UpgradeFeatureAdapter(UpgradeAccountFragment fragment,
                          int layoutResId,
                          List<Pair<Integer, String>> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object data) {
        // The adapter is raw, so each item is cast. The data must hold Pair<Integer, String>
        // items, with a drawable id first and the title text second.
        Pair<Integer, String> item = (Pair<Integer, String>) data;
        helper.setImageResource(R.id.icon, item.first);
        helper.setText(R.id.title, item.second);
    }
}
