/*
 * Binds each ContrastItem to one row of the account comparison list. It shows the title, shows the
 * free marker only when freeFlag is set, and stripes rows by adapter position.
 */
package norravio.android.v2.ui.upgradeaccount

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.R

class ContrastAdapter(private val oddColor: Int,
                               private val evenColor: Int,
                               data: List<ContrastItem?>?) : BaseQuickAdapter<ContrastItem, BaseViewHolder>(R.layout.item_account_contrast_layout, data) {
    override fun convert(helper: BaseViewHolder, item: ContrastItem) {
        helper.setText(R.id.title, item.title)
        helper.setVisible(R.id.free, item.freeFlag)
        // The position counts a header row, so with a header at position 0 the first item gets
        // oddColor.
        if (helper.adapterPosition % 2 == 1) {
            helper.itemView.setBackgroundColor(oddColor)
        } else {
            helper.itemView.setBackgroundColor(evenColor)
        }
    }
}
