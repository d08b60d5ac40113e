/*
 * Renders permission sections as a sectioned list. Header rows name a permission level, and child
 * rows name a user or a group. Header text comes from the section's header string, and child text
 * comes from its PermissionsItemInfo. The signed-in user's row is found by comparing with
 * AccountManager2's current account. Each child row picks its divider by looking at the row that
 * follows it. The adapter starts with no data.
 */
package norravio.android.v2.ui.fileproperties

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import norravio.android.AccountManager2
import norravio.android.R
import norravio.android.dao.NSSandbox
import norravio.android.model.PermissionsItemInfo
import norravio.android.utils.PermissionLabels
import norravio.android.albumbackup.MediaSectionProgress

class PermissionsAdapter : BaseSectionQuickAdapter<PermissionSection, BaseViewHolder>(
    R.layout.item_permission,
    R.layout.item_permission_header,
    null
) {
    override fun convertHead(helper: BaseViewHolder, permission: PermissionSection) {
        // An empty header string marks the owner section, so the string is never parsed as a
        // number.
        if (permission.header == "") {
            helper.setText(R.id.tvPermissionHeaderName, mContext.getString(R.string.owner))
        } else {
            // Any other header must be a numeric permission id, because toInt throws on text that
            // is not a number.
            val pid = NSSandbox.Permission.fromId(permission.header.toInt())
            // Manager-level permissions share one administrator label instead of a per-permission
            // label.
            if (pid.isManger) {
                helper.setText(
                    R.id.tvPermissionHeaderName,
                    mContext.getString(R.string.administrator)
                )
            } else {
                helper.setText(
                    R.id.tvPermissionHeaderName,
                    PermissionLabels.getPermissionLabel(mContext, pid)
                )
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: PermissionSection) {
        val info: PermissionsItemInfo = item.t
        // Group rows show the group name, and the account slot shows the share-groups label
        // wrapped by the brackets string.
        if (info.isGroup) {
            helper.setGone(R.id.tvUserAccount, true)
            helper.setText(R.id.tvUserName, info.groupName)
                .setText(
                    R.id.tvUserAccount, mContext.getString(
                        R.string.brackets,
                        mContext.getString(R.string.share_groups)
                    )
                )
        } else {
            // For the signed-in user, the account is folded into the name line inside brackets,
            // and tvUserAccount is toggled the opposite way from other users' rows.
            if (info.userAccount == AccountManager2.getInstance().userAccount) {
                helper.setText(
                    R.id.tvUserName,
                    mContext.getString(R.string.you) + MediaSectionProgress.decodeString("")
                    + mContext.getString(R.string.brackets, info.userAccount)
                )
                helper.setGone(R.id.tvUserAccount, false)
            } else {
                helper.setGone(R.id.tvUserAccount, true)
                helper
                    .setText(R.id.tvUserName, info.userNickName)
                    .setText(R.id.tvUserAccount, info.userAccount)
            }
        }
        // A header divider closes a section when the next row is a header; the last row gets none.
        if (helper.layoutPosition
            < getData().size - 1
        ) {
            // The bound check above keeps this read of the next row in range. For example, with
            // three rows, row 1 followed by a header at row 2 gets the header divider.
            if (getData()[helper.layoutPosition + 1].isHeader) {
                helper.setVisible(R.id.childDivider, false)
                helper.setVisible(R.id.headerDivider, true)
            } else {
                helper.setVisible(R.id.childDivider, true)
                helper.setVisible(R.id.headerDivider, false)
            }
        } else {
            // The final row, such as row 2 of three, shows neither divider.
            helper.setVisible(R.id.childDivider, false)
            helper.setVisible(R.id.headerDivider, false)
        }
    }
}
