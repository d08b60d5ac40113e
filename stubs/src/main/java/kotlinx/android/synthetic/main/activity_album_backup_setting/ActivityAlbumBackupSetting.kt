// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_album_backup_setting
// (kotlinx.android.synthetic, no longer served for Kotlin 2.x): each view by id through findViewById.
package kotlinx.android.synthetic.main.activity_album_backup_setting

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import norravio.android.R

/**
 * Each getter here calls findViewById again on every access, and !! throws NullPointerException
 * when the id is absent. The Kotlin Android Extensions properties instead cache views found on an
 * Activity or Fragment, and give null for a missing view.
 */
val Activity.switchPhotoAutoBackup: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switchPhotoAutoBackup)!!
/**
 * While the fragment has no view, requireView() throws IllegalStateException; the generated
 * property gives null in that case.
 */
val Fragment.switchPhotoAutoBackup: android.widget.CompoundButton get() = requireView().findViewById<android.widget.CompoundButton>(R.id.switchPhotoAutoBackup)!!
val View.switchPhotoAutoBackup: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switchPhotoAutoBackup)!!
val Activity.switchVideoAutoBackup: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switchVideoAutoBackup)!!
val Fragment.switchVideoAutoBackup: android.widget.CompoundButton get() = requireView().findViewById<android.widget.CompoundButton>(R.id.switchVideoAutoBackup)!!
val View.switchVideoAutoBackup: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switchVideoAutoBackup)!!
val Activity.switchAutoUploadWifiOnly: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switchAutoUploadWifiOnly)!!
val Fragment.switchAutoUploadWifiOnly: android.widget.CompoundButton get() = requireView().findViewById<android.widget.CompoundButton>(R.id.switchAutoUploadWifiOnly)!!
val View.switchAutoUploadWifiOnly: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switchAutoUploadWifiOnly)!!
val Activity.folderLayout: android.view.View get() = findViewById<android.view.View>(R.id.folderLayout)!!
val Fragment.folderLayout: android.view.View get() = requireView().findViewById<android.view.View>(R.id.folderLayout)!!
val View.folderLayout: android.view.View get() = findViewById<android.view.View>(R.id.folderLayout)!!
val Activity.progressBar: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.progressBar)!!
val Fragment.progressBar: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.progressBar)!!
val View.progressBar: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.progressBar)!!
val Activity.folderList: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.folderList)!!
val Fragment.folderList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.folderList)!!
val View.folderList: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.folderList)!!
val Activity.selectAll: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.selectAll)!!
val Fragment.selectAll: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.selectAll)!!
val View.selectAll: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.selectAll)!!
val Activity.rlVideoAutoBackup: android.view.View get() = findViewById<android.view.View>(R.id.rlVideoAutoBackup)!!
val Fragment.rlVideoAutoBackup: android.view.View get() = requireView().findViewById<android.view.View>(R.id.rlVideoAutoBackup)!!
val View.rlVideoAutoBackup: android.view.View get() = findViewById<android.view.View>(R.id.rlVideoAutoBackup)!!
val Activity.rlAutoUploadWifiOnly: android.view.View get() = findViewById<android.view.View>(R.id.rlAutoUploadWifiOnly)!!
val Fragment.rlAutoUploadWifiOnly: android.view.View get() = requireView().findViewById<android.view.View>(R.id.rlAutoUploadWifiOnly)!!
val View.rlAutoUploadWifiOnly: android.view.View get() = findViewById<android.view.View>(R.id.rlAutoUploadWifiOnly)!!
