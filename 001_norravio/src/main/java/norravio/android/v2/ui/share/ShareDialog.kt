/*
 * A bottom-sheet dialog with two modes, chosen by its arguments. Built with newInstance() it has
 * no MetaData and offers only the share-link and more buttons, each of which dismisses the dialog
 * and runs the callback set beforehand. Built with newInstance(data) it starts a SharePresenter,
 * which loads the object's share settings into the title, link and expiry views. Publishing then
 * hands the loaded PubObject to the hosting activity. Updates that arrive after the view is gone
 * are dropped.
 */
package norravio.android.v2.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import norravio.android.R
import norravio.android.utils.ClipboardUtils
import norravio.android.utils.ToastUtils
import norravio.android.v2.Injector
import norravio.android.v2.data.MetaData
import norravio.android.v2.data.PubObject
import norravio.android.v2.ui.base.BaseBottomSheetFragment
import java.text.DateFormat
import java.util.Date

/**
 * 分享对话框：读取文件的共享设置、显示链接，确认后交给所在页面发布
 * （无参数时只提供“分享链接”和“更多”两个入口）
 */
class ShareDialog : BaseBottomSheetFragment<ShareActions?>(), ShareView {
    /**
     * Callbacks for the argument-less mode. Their setters return the dialog so they can be
     * chained, and a callback left unset is simply skipped on tap.
     */
    private var onMoreClick: (() -> Unit)? = null
    private var onShareLinkClick: (() -> Unit)? = null
    private var onPublishListener: Runnable? = null

    /**
     * The object being shared; null in the argument-less mode.
     */
    private var metaData: MetaData? = null
    private lateinit var titleView: TextView
    private lateinit var linkView: TextView
    private lateinit var expireView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var copyButton: Button
    private lateinit var publishButton: Button

    fun setOnMoreClick(listener: () -> Unit): ShareDialog {
        onMoreClick = listener
        return this
    }

    fun setOnShareLinkClick(listener: () -> Unit): ShareDialog {
        onShareLinkClick = listener
        return this
    }

    fun setOnPublishListener(listener: Runnable): ShareDialog {
        onPublishListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.tv_share_title)
        linkView = view.findViewById(R.id.tv_share_link)
        expireView = view.findViewById(R.id.tv_share_expire)
        progressBar = view.findViewById(R.id.pb_share)
        copyButton = view.findViewById(R.id.btn_share_copy)
        publishButton = view.findViewById(R.id.btn_share_publish)
        val shareLinkButton = view.findViewById<Button>(R.id.btn_share_link)
        val moreButton = view.findViewById<Button>(R.id.btn_share_more)

        // A dialog made by newInstance() or the plain constructor has no MetaData here.
        val data = arguments?.getParcelable<MetaData>(KEY_SHARED_OBJECT)
        metaData = data
        if (data == null) {
            // 预览页：只有“分享链接”和“更多”
            titleView.setText(R.string.share_to)
            // Hides everything that only applies to a loaded share.
            listOf(linkView, expireView, progressBar, copyButton, publishButton).forEach { it.visibility = View.GONE }
            shareLinkButton.setOnClickListener { dismissDialog(); onShareLinkClick?.invoke() }
            moreButton.setOnClickListener { dismissDialog(); onMoreClick?.invoke() }
            return
        }
        // Copy and publish stay disabled, and the link shows its placeholder, until showPubObject
        // delivers an object.
        shareLinkButton.visibility = View.GONE
        moreButton.visibility = View.GONE
        titleView.text = data.path
        linkView.setText(R.string.share_link_empty)
        copyButton.isEnabled = false
        publishButton.isEnabled = false
        // Copies whatever text the link view shows. showPubObject enables this button only for a
        // non-empty URL.
        copyButton.setOnClickListener {
            ClipboardUtils.copy(linkView.text.toString())
            ToastUtils.show(activity, R.string.copy_to_success)
        }
        publishButton.setOnClickListener { publish(data) }
        // The presenter is not kept in a local; later calls reach it through mPresenter.
        SharePresenter(this, Injector.provideSchedulerProvider(),
            Injector.providePubObjectsRepository(requireContext()), data)
    }

    private fun publish(data: MetaData) {
        // A tap before any object has loaded returns silently.
        val pubObject = mPresenter?.getPubObjectInternal()?.pubObject ?: return
        // A ShareListener host publishes the object, and a ShareCallback host is told the share is
        // done. The checks run in that order, so a host implementing both is treated only as a
        // ShareListener. Any other host gets onShareFailed, and the publish listener does not run.
        when (val host = activity) {
            is ShareListener -> host.publishObject(data, pubObject)
            is ShareCallback -> host.onShareCompleted(data, pubObject)
            else -> {
                mPresenter?.onShareFailed()
                return
            }
        }
        // Runs only after a host has accepted the object; the presenter then reports success to
        // the view.
        onPublishListener?.run()
        mPresenter?.onShareSuccess()
    }

    override fun setLoadingIndicator(active: Boolean) {
        // Presenter callbacks can arrive after the view is destroyed; the update is then dropped.
        if (view == null) return
        progressBar.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun showProgress() {
        setLoadingIndicator(true)
    }

    override fun showExpireTime(expireTime: Long?) {
        if (view == null) return
        // A null expiry clears the text. Otherwise the epoch milliseconds are formatted in the
        // default locale and time zone, after the localized label.
        expireView.text = if (expireTime == null) "" else
            getString(R.string.share_expire_time) + ": " + DateFormat.getDateTimeInstance().format(Date(expireTime))
    }

    override fun showShareSuccess(metaData: MetaData, pubObject: PubObject) {
        if (activity != null) ToastUtils.show(activity, R.string.share_published)
        // Dismisses even when there is no activity and the toast is skipped.
        dismissDialog()
    }

    override fun showPubObject(pubObject: PubObject) {
        if (view == null) return
        val url = pubObject.url
        // A missing or empty URL shows the placeholder and keeps copy disabled. Publish is enabled
        // either way, because the object itself has loaded.
        linkView.text = if (url.isNullOrEmpty()) getString(R.string.share_link_empty) else url
        copyButton.isEnabled = !url.isNullOrEmpty()
        publishButton.isEnabled = true
        showExpireTime(pubObject.expireMillsSinceEpoch)
    }

    override fun showPubObjectInternal(pubObjectInternal: PubObjectInternal) {
        if (view == null) return
        // The title changes from the full path to the display name only when that name is
        // non-empty.
        pubObjectInternal.displayName?.takeIf { it.isNotEmpty() }?.let { titleView.text = it }
        showPubObject(pubObjectInternal.pubObject)
    }

    override fun showError(message: String) {
        // An empty message, such as the one onShareFailed sends, falls back to the generic
        // publish-failed text.
        if (activity != null) ToastUtils.show(activity, message.ifEmpty { getString(R.string.publish_failed) })
    }

    companion object {
        /**
         * Bundle key under which newInstance(data) stores the MetaData and onViewCreated reads it
         * back.
         */
        const val KEY_SHARED_OBJECT = "norravio.android.dialog.key.SHARED_NORRAVIO_OBJECT"

        fun newInstance(): ShareDialog = ShareDialog()

        fun newInstance(data: MetaData): ShareDialog {
            val dialog = ShareDialog()
            dialog.arguments = Bundle().apply { putParcelable(KEY_SHARED_OBJECT, data) }
            return dialog
        }
    }
}
