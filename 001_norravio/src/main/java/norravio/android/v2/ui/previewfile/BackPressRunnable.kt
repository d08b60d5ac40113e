package norravio.android.v2.ui.previewfile

class BackPressRunnable(private val host: PreviewFileFragment) : Runnable {

    override fun run() {
        // Call onBackPressed on the hosting activity
        host.activity?.onBackPressed()
    }
}
