/*
 * Presents a form that turns a picked folder URI into a new sandbox, or into a new folder inside a
 * directory if one was passed in the arguments. When the view is created, it reads the URI and the
 * optional directory from the arguments, binds the views and asks the presenter to load details
 * for that URI. The presenter answers through showSandbox, setLoadingIndicator and the error
 * callbacks. showSandbox and FolderNameWatcher share the spaceReady flag, and each enables the
 * activity's confirm button only when the name is non-empty and spaceReady is false.
 */
package norravio.android.v2.ui.sandbox

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import norravio.android.R
import norravio.android.common.UserInfo
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.dao.NorravioDirectory
import norravio.android.utils.StringHelper
import norravio.android.utils.ToastUtils
import norravio.android.v2.data.remote.api.ServerException
import norravio.android.v2.ui.base.BaseMessageFragment

class CreateSandboxFragment2 : BaseMessageFragment<CreateSandboxPresenter>(), CreateSandboxView {
    companion object {
        private const val ARG_FOLDER_URI = ""
        private const val ARG_DIRECTORY = ""
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var directoryNameInput: EditText
    private lateinit var filesNumberText: TextView
    private lateinit var spaceSizeText: TextView
    private lateinit var spaceTitleText: TextView
    private lateinit var folderUri: Uri
    private var directory: NorravioDirectory? = null

    // Stays true until the available space is found to be enough for the upload
    internal var spaceReady: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_upload_folder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or a folder URI, the method returns before any view is bound, and the
        // presenter is never asked to load anything.
        val bundle = arguments ?: return
        folderUri = bundle.getParcelable<Uri>(ARG_FOLDER_URI) ?: return
        directory = bundle.getParcelable<NorravioDirectory>(ARG_DIRECTORY)
        progressBar = view.findViewById(R.id.progress_bar)
        directoryNameInput = view.findViewById(R.id.et_directory_name)
        // On each edit, the watcher rechecks the confirm button using the spaceReady value last
        // set by showSandbox.
        directoryNameInput.addTextChangedListener(FolderNameWatcher(this))
        filesNumberText = view.findViewById(R.id.tv_files_number)
        spaceTitleText = view.findViewById(R.id.tv_space_title)
        spaceSizeText = view.findViewById(R.id.tv_space_size)
        // Results of this load come back through showSandbox, which fills the name and the size
        // fields.
        mPresenter.uploadFile(folderUri)
    }

    fun submit() {
        context ?: return
        val newDirName = directoryNameInput.text.toString()
        // An empty name is rejected before either upload path is chosen.
        if (StringHelper.isEmpty(newDirName)) {
            ToastUtils.showToast(requireContext(), R.string.no_folder_name_toast)
            return
        }

        // If a target directory was supplied, the name becomes a folder inside it, and the
        // sandbox-name check below is skipped.
        directory?.let {
            mPresenter.uploadFileToDirectory(it, newDirName, folderUri)
            return
        }

        val activity = activity
        // The name check runs only under CreateSandboxActivity; under any other host activity, the
        // name goes straight to the presenter.
        if (activity is CreateSandboxActivity && !activity.isSandboxNameValid(newDirName)) {
            ToastUtils.showToast(requireContext(), R.string.malformed_name)
            return
        }
        mPresenter.createSandboxFromUri(newDirName, folderUri)

    }

    override fun finishActivity() {
        // Returns quietly when the fragment is detached, since requireActivity would throw.
        activity ?: return
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLoadingIndicator(isShow: Boolean) {
        if (isShow)
            progressBar.visibility = View.VISIBLE
        else
            progressBar.visibility = View.GONE

    }

    override fun showAlreadyExists() {
        // Callbacks can arrive after the fragment is detached; this guard keeps requireContext
        // below from throwing, and the other callbacks use the same pattern.
        context ?: return
        ToastUtils.showToast(requireContext(), R.string.create_sandbox_exist)
    }

    override fun showCreateError(e: Throwable) {
        context ?: return
        // Picks a message by failure type. Connection errors get a fixed string. Request errors
        // show their detail only when flagged as an illegal argument. Server errors choose one of
        // two hints by error code. Anything else gets the generic create-failed hint.
        when (e) {
            is ConnectionException -> ToastUtils.showMessage(requireContext(),
                                                             requireContext().getString(R.string.all_connection_error))
            is RequestException -> {
                if (e.isIllegalArgument) {
                    ToastUtils.showMessage(requireContext(), e.detailMsg)
                } else {
                    ToastUtils.showError(requireContext(), e.message)
                }
            }
            is ServerException -> {
                val errorCode = e.getErrorCode()
                if ("" == errorCode) {
                    ToastUtils.showToast(requireContext(), R.string.admin_disable_share_out_of_team_hint)
                } else {
                    ToastUtils.showToast(requireContext(), R.string.create_failed_hint)
                }
            }
            else -> {
                ToastUtils.showToast(requireContext(), R.string.create_failed_hint)
            }
        }
    }

    override fun showSandbox(sandboxInfo: SandboxInfo) {
        context ?: return
        directoryNameInput.setText(sandboxInfo.name)
        filesNumberText.text = sandboxInfo.type.toString()
        val userInfo = UserInfo.getFromDb()
        val totalSize: Long
        val usedSize: Long
        // Paid users are measured against storage and other users against upload traffic; either
        // way, the space left is total minus used.
        if (userInfo.isPaidUser) {
            spaceTitleText.text = getString(R.string.need_space_size)
            totalSize = userInfo.totalStorageSize
            usedSize = userInfo.usedStorageSize
        } else {
            spaceTitleText.text = getString(R.string.need_traffic_size)
            totalSize = userInfo.totalUpRate
            usedSize = userInfo.usedUpRate
        }
        val leftSpace = totalSize - usedSize
        // sandboxInfo.id serves as the size the upload needs. For example, with total 1000 and
        // used 400, leftSpace is 600. A need of 700 shows the warning colour and icon and leaves
        // spaceReady true, while a need of 500 sets spaceReady to false.
        if (sandboxInfo.id > leftSpace) {
            spaceSizeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
            spaceSizeText.setCompoundDrawablesWithIntrinsicBounds(null,
                                                                  null,
                                                                  null,
                                                                  ContextCompat.getDrawable(requireContext(),
                                                                                            R.drawable.icon_warning_info))
            spaceSizeText.compoundDrawablePadding = ToastUtils.dpToPx(requireContext(), 16)
        } else {
            spaceReady = false
        }
        // Shows the needed size over the space left, both passed through StringHelper.formatSize
        // with a slash between them.
        spaceSizeText.text = StringBuilder().insert(0, StringHelper.formatSize(sandboxInfo.id))
                .append('/')
                .append(StringHelper.formatSize(leftSpace))
                .toString()

        (activity as? CreateSandboxActivity)?.let {
            // The setText call above has already fired the watcher before spaceReady changed, so
            // the button is rechecked here with the final flag.
            it.setConfirmEnabled(
                    !StringHelper.isEmpty(directoryNameInput.text.toString()) && !spaceReady)
        }
    }
}
