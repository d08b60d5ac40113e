/*
 * Callback that receives upload progress as an integer percentage.
 */
package norravio.android.video

interface ProgressListener {
    fun onProgress(progress: Int)
}
