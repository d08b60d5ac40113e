/*
 * Fills the properties page from one argument, either a library (NSSandbox) or an object in one.
 * It shows the name, owner and description at once and asks the presenter for the permission
 * sections, which come back through showPermissions. Permission settings open through
 * OpenInfoClickListener.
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
import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioObject
import norravio.android.v2.ui.base.ErrorMessageFragment

/**
 * The properties of a library or of a folder: its name, owner and description, and who may do what in it.
 */
class FilePropertiesFragment : ErrorMessageFragment<FilePropertiesView>(), PermissionView {
    /**
     * A field, so it outlives the view. Each onViewCreated binds it to the new RecyclerView.
     */
    private val permissionsAdapter = PermissionsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_folder_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvPermissionList.layoutManager = LinearLayoutManager(context)
        permissionsAdapter.bindToRecyclerView(rvPermissionList)
        tvSharePermissionSetting.setOnClickListener(OpenInfoClickListener(this))

        // If the argument is neither type, or is missing, nothing is filled and the presenter is
        // not asked.
        when (val item = requireArguments().getParcelable<Parcelable>(EXTRA_FILE_OBJECT)) {
            is NSSandbox -> {
                tvFolderName.text = item.displayName
                tvFolderOwner.text = item.ownerNickName
                tvFolderDescription.text = describe(item)
                mPresenter.showSandbox(item)
            }
            is NorravioObject -> {
                // An object's page hides the size column and takes its owner and description from
                // the library it lies in.
                tvColumnNameSize.visibility = View.GONE
                tvFolderSize.visibility = View.GONE
                tvFolderName.text = item.path.displayName
                tvFolderOwner.text = item.path.sandbox.ownerNickName
                tvFolderDescription.text = describe(item.path.sandbox)
                mPresenter.showPath(item.path)
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either shows the placeholder text.
     */
    private fun describe(sandbox: NSSandbox): String =
        if (TextUtils.isEmpty(sandbox.desc)) getString(R.string.text_content_sandbox_desc_none) else sandbox.desc

    override fun showPermissions(permissions: List<PermissionSection>) {
        // An empty list hides both the title and the card. Any sections show them again.
        val visibility = if (permissions.isEmpty()) View.GONE else View.VISIBLE
        tvSharePermissionTitle.visibility = visibility
        cvPermissionList.visibility = visibility
        permissionsAdapter.replaceData(permissions)
    }

    override fun updatePermissions(permissions: List<PermissionSection>) {
        showPermissions(permissions)
    }

    override fun setRefreshing(active: Boolean) {
    }

    companion object {
        /**
         * The argument key that onViewCreated reads.
         */
        private const val EXTRA_FILE_OBJECT = "norravio.android.fragment.extra.FILE_OBJECT"

        fun newInstance(sandbox: NSSandbox): FilePropertiesFragment = FilePropertiesFragmentFactory.newInstance(sandbox)

        fun newInstance(norravioObject: NorravioObject): FilePropertiesFragment =
            FilePropertiesFragmentFactory.newInstance(norravioObject)
    }
}
