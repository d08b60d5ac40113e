/*
 * Shows the properties of either a sandbox or a folder path that arrives as a Parcelable argument:
 * icon, name, permission, owner, size and description. onViewCreated branches on the argument's
 * type and asks mPresenter to load share permissions when the rules allow. It then binds the
 * fields, attaches the permission list and sets a click handler that opens a signed web page.
 * showPermissions and showPathPermissions fill or hide the permission card, and
 * hasManagePermission decides whether the settings link is visible.
 */
package norravio.android.v2.ui.fileproperties

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_folder_details.*
import norravio.android.R
import norravio.android.common.NorravioPath
import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioObject
import norravio.android.delegate.FavoriteCacheManager
import norravio.android.utils.CapabilityFormatter
import norravio.android.utils.SandboxManager
import norravio.android.utils.StringHelper
import norravio.android.utils.ToastHelper
import norravio.android.v2.ui.base.BaseMessageFragment
import norravio.android.v2.ui.webview.H5Activity

class FolderDetailsFragment: BaseMessageFragment<FilePropertiesContract>(),
    FilePropertiesView {
    /**
     * Created lazily; this single instance receives every replaceData call and is bound to
     * rvPermissionList in onViewCreated.
     */
    private val permissionAdapter by lazy {
        PermissionsAdapter()
    }

    /**
     * Assigned only in the NSSandbox branch; for a NorravioObject it keeps its earlier value
     * (false on first display), and that value still picks which toast is shown.
     */
    private var hasManagePermission = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_folder_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The non-null assertion throws if no Parcelable is stored under this key; a
            // Parcelable of any other type matches no branch, so only the list and the click
            // listener get set up.
            when (val item = it.getParcelable<Parcelable>("")!!) {
                is NSSandbox -> {
                    // Permissions are requested only when isExclusiveUser is false.
                    if (!item.isExclusiveUser) {
                        mPresenter.loadPermissions(item)
                    }

                    // && binds tighter than ||, so this reads (owner and not default) or (not
                    // owner and isManger). For example, an owner of a default sandbox gets false
                    // || false = false, and the settings link is hidden.
                    hasManagePermission = item.isOwner && !item.isDefault || !item.isOwner && item.permission.isManger

                    if (hasManagePermission) {
                        tvSharePermissionSetting.visibility = View.VISIBLE
                    } else {
                        tvSharePermissionSetting.visibility = View.GONE
                    }

                    bindSandbox(item)
                }

                is NorravioObject -> {
                    // For a path, permissions load only when the path's own permission has
                    // isManger; hasManagePermission is left untouched here.
                    if(item.path.permission.isManger) {
                        mPresenter.loadPermissions(item.path)
                    }
                    bindObject(item)
                }
            }

            if (hasManagePermission) {
                ToastHelper.getInstance().showToast("", 2)
            } else {
                ToastHelper.getInstance().showToast("", 1)
            }
        }


        rvPermissionList.layoutManager = LinearLayoutManager(context)
        // The list's own size does not depend on its adapter contents, which lets RecyclerView
        // skip re-measuring it on data changes.
        rvPermissionList.setHasFixedSize(true)
        rvPermissionList.adapter = permissionAdapter
        permissionAdapter.bindToRecyclerView(rvPermissionList)


        tvSharePermissionSetting.setOnClickListener {
            ToastHelper.getInstance().showMessage("")

            val url = ""
                .let(StringDecoder::decode)
            // The decoded address is signed before it is opened; H5Activity is launched through
            // its get operator with the object-info title.
            val target = StringHelper.buildSignedUrl(url)

            // Nothing opens if the fragment is detached and context is null.
            context?.let { context ->
                H5Activity[context, target, getString(R.string.norravio_object_info)]
            }
        }
    }

    /**
     * Data is replaced only for a non-empty list; an empty list hides the title and card but
     * leaves earlier rows in the adapter.
     */
    override fun showPermissions(permissionList: List<PermissionSection>) {
        if (permissionList.isNotEmpty()) {
            tvSharePermissionTitle.visibility = View.VISIBLE
            cvPermissionList.visibility = View.VISIBLE
            permissionAdapter.replaceData(permissionList)
        } else {
            tvSharePermissionTitle.visibility = View.GONE
            cvPermissionList.visibility = View.GONE
        }

    }

    /**
     * Identical handling to showPermissions, used for path-level results.
     */
    override fun showPathPermissions(permissionList: List<PermissionSection>) {
        if (permissionList.isNotEmpty()) {
            tvSharePermissionTitle.visibility = View.VISIBLE
            cvPermissionList.visibility = View.VISIBLE
            permissionAdapter.replaceData(permissionList)
        } else {
            tvSharePermissionTitle.visibility = View.GONE
            cvPermissionList.visibility = View.GONE
        }
    }

    private fun bindSandbox(sandbox: NSSandbox) {
        ivFolderIcon.setImageResource(SandboxManager.getSandboxIcon(sandbox))
        tvFolderName.text = sandbox.displayName
        // Owners see the owner label; anyone else sees their caps rendered by CapabilityFormatter.
        tvFolderPermission.text =
                if (sandbox.isOwner) getString(R.string.owner) else CapabilityFormatter.format(context, sandbox.caps)
        tvFolderOwner.text = sandbox.ownerNickName
        tvFolderSize.text = StringHelper.formatSize(sandbox.usedSpace)
        // TextUtils.isEmpty treats null as empty too, so a missing description also shows the
        // placeholder.
        tvFolderDescription.text = if (TextUtils.isEmpty(sandbox.desc)) {
            getString(R.string.text_content_sandbox_desc_none)
        } else {
            sandbox.desc
        }

    }

    private fun bindObject(norravioObject: NorravioObject) {
        // 隐藏大小的列
        tvColumnNameSize.visibility = View.GONE
        tvFolderSize.visibility = View.GONE

        norravioObject.path.also {
            if (FavoriteCacheManager.isFavorite(it)) {
                ivFolderIcon.setImageResource(R.drawable.icon_folder_favorite)
            } else {
                ivFolderIcon.setImageResource(R.drawable.icon_folder)
            }

            tvFolderName.text = it.displayName
            val caps = findPathCaps(it)
            // The owner check uses the containing sandbox, while the caps come from the
            // path-specific entry when one exists.
            tvFolderPermission.text =
                    if (it.sandbox.isOwner) getString(R.string.owner) else CapabilityFormatter.format(context, caps)
            tvFolderOwner.text = it.sandbox.ownerNickName
            tvFolderDescription.text = if (TextUtils.isEmpty(it.sandbox.desc)) {
                getString(R.string.text_content_sandbox_desc_none)
            } else {
                it.sandbox.desc
            }
        }

    }

    /**
     * Linear scan where the first pathPerms entry whose path equals norravioPath wins, otherwise
     * the sandbox caps apply. E.g. entries {a→1, b→4} give 4 for b, and the sandbox caps for c.
     */
    private fun findPathCaps(path: NorravioPath): Int {
        path.sandbox.pathPerms.forEach {
            if (it.path == path.norravioPath) return it.caps
        }
        return path.sandbox.caps
    }

    override fun setLoadingIndicator(active: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val EMPTY = ""
    }


}
