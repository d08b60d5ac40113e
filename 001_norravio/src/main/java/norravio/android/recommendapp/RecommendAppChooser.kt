/*
 * Shows a dialog that offers three ways to open a file: a recommended app (when one is supplied),
 * an in-app preview, or a system chooser of other apps. newInstance packs the optional
 * recommendation, the file path and the file object into the fragment's arguments. onCreateDialog
 * inflates the layout into rootView, and onCreateView returns that same view, so onCreateDialog
 * must run first. onViewCreated then reads the arguments back and attaches a click listener to
 * each row.
 */
package norravio.android.recommendapp

import android.app.Dialog
import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragmentEx

import io.zalmedor.appchooser.AppChooser
import io.zalmedor.appchooser.data.RecommendApp
import io.zalmedor.appchooser.util.AppUtils

import java.io.File

import norravio.android.NorravioTextEditor
import norravio.android.R
import norravio.android.SendToNorravioIndex
import norravio.android.dao.NorravioFile
import norravio.android.utils.ToastHelper
import norravio.android.v2.ui.previewfile.PreviewFileActivity

class RecommendAppChooser : DialogFragmentEx() {

    /**
     * Assigned only in onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    companion object {
        private const val ARG_RECOMMENDABLE = "recommendable"
        private const val ARG_FILE_PATH = "filePath"
        private const val ARG_NORRAVIO_FILE = "norravioFile"

        /**
         * Only recommendable may be null; onViewCreated reads filePath and norravioFile back with
         * !! and fails without them.
         */
        fun newInstance(
            recommendable: RecommendApp?,
            filePath: String,
            norravioFile: NorravioFile,
        ): RecommendAppChooser {
            val fragment = RecommendAppChooser()
            val args =
                Bundle().apply {
                    putParcelable(ARG_RECOMMENDABLE, recommendable)
                    putString(ARG_FILE_PATH, filePath)
                    putParcelable(ARG_NORRAVIO_FILE, norravioFile)
                }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog adopts it through setView below.
        rootView = View.inflate(context, R.layout.fragment_recommend_app_chooser, null)
        return AlertDialog.Builder(requireContext())
            .setView(rootView)
            .setTitle(R.string.app_chooser_select)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = rootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recommendApp: RecommendApp? = requireArguments().getParcelable(ARG_RECOMMENDABLE)
        val filePath = requireArguments().getString(ARG_FILE_PATH)!!
        val norravioFile =
            requireArguments().getParcelable<NorravioFile>(ARG_NORRAVIO_FILE)!!
        // With no recommendation the row keeps its layout-defined visibility and gets no click
        // listener.
        if (recommendApp != null) {
            requireView().findViewById<RelativeLayout>(R.id.recommendAppLayout)!!.visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.recommendAppIcon)!!
                .setImageResource(recommendApp.iconResourceId)
            requireView().findViewById<TextView>(R.id.recommendAppName)!!.text = recommendApp.name
            requireView().findViewById<TextView>(R.id.recommendAppDesc)!!.text =
                recommendApp.description

            requireView().findViewById<RelativeLayout>(R.id.recommendAppLayout)!!
                .setOnClickListener {
                    ToastHelper.getInstance()
                        .logFileOpen(norravioFile.path.fileExtension, false)
                    // If the package is installed, the file is handed over through the
                    // FileProvider authority and the dialog closes. Otherwise the download URL is
                    // opened and the dialog stays open.
                    if (AppUtils.isPackageInstalled(context, recommendApp.packageName)) {
                        AppUtils.openWithRecommendApp(
                            context,
                            recommendApp.packageName,
                            filePath,
                            "norravio.android.FileProvider"
                        )
                        dismissAllowingStateLoss()
                    } else {
                        AppUtils.browse(context, recommendApp.downloadUrl)
                    }
                }
        }

        // This row closes the dialog before starting the preview activity.
        requireView().findViewById<RelativeLayout>(R.id.previewLayout)!!.setOnClickListener {
            dismissAllowingStateLoss()
            PreviewFileActivity.start(activity, norravioFile)
        }

        // Unlike the other rows, this listener does not dismiss the dialog after launching the
        // chooser.
        requireView().findViewById<RelativeLayout>(R.id.openWithOtherApp)!!.setOnClickListener {
            ToastHelper.getInstance().logFileOpen(norravioFile.path.fileExtension, false)
            AppChooser.from(activity)
                .file(File(filePath))
                .authority("norravio.android.FileProvider")
                .excluded(
                    ComponentName("norravio.android", SendToNorravioIndex::class.java.name),
                    ComponentName("norravio.android", NorravioTextEditor::class.java.name)
                )
                .load()
        }
    }

}
