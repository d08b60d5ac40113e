/*
 * Grid adapter for the upgrade screen's benefit list. Each item is a Pair of a drawable id and a
 * title, bound into the icon and title views of the row layout it is given.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import norravio.android.R;

class AccountBenefitsAdapter extends BaseQuickAdapter {
  final UpgradeAccountFragment owner;

  AccountBenefitsAdapter(UpgradeAccountFragment owner, int layoutResId,
                         List data) {
    super(layoutResId, data);
    this.owner = owner;
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, Object data) {
    // Items arrive untyped, so this cast relies on buildBenefits supplying only Pair<Integer,
    // String> entries.
    Pair<Integer, String> page = (Pair<Integer, String>) data;
    baseViewHolder.setImageResource(R.id.icon, page.first);
    baseViewHolder.setText(R.id.title, page.second);
  }
}
