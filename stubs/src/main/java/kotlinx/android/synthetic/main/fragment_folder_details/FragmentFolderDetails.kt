// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_folder_details
// (kotlinx.android.synthetic, no longer served for Kotlin 2.x): each view by id through findViewById.
package kotlinx.android.synthetic.main.fragment_folder_details

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import norravio.android.R

/**
 * Every access repeats findViewById and keeps no view cache, unlike the one Kotlin Android
 * Extensions keeps for activities and fragments. A missing id also fails at once with
 * NullPointerException through !!, where the generated property gives null.
 */
val Activity.tvSharePermissionSetting: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSharePermissionSetting)!!
/**
 * A fragment without a view, before onCreateView or after onDestroyView, makes requireView() throw
 * IllegalStateException; the generated property returns null then.
 */
val Fragment.tvSharePermissionSetting: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSharePermissionSetting)!!
val View.tvSharePermissionSetting: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSharePermissionSetting)!!

val Activity.rvPermissionList: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPermissionList)!!
val Fragment.rvPermissionList: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPermissionList)!!
val View.rvPermissionList: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPermissionList)!!

val Activity.tvSharePermissionTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSharePermissionTitle)!!
val Fragment.tvSharePermissionTitle: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvSharePermissionTitle)!!
val View.tvSharePermissionTitle: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvSharePermissionTitle)!!

val Activity.cvPermissionList: androidx.cardview.widget.CardView get() = findViewById<androidx.cardview.widget.CardView>(R.id.cvPermissionList)!!
val Fragment.cvPermissionList: androidx.cardview.widget.CardView get() = requireView().findViewById<androidx.cardview.widget.CardView>(R.id.cvPermissionList)!!
val View.cvPermissionList: androidx.cardview.widget.CardView get() = findViewById<androidx.cardview.widget.CardView>(R.id.cvPermissionList)!!

val Activity.ivFolderIcon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivFolderIcon)!!
val Fragment.ivFolderIcon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.ivFolderIcon)!!
val View.ivFolderIcon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.ivFolderIcon)!!

val Activity.tvFolderName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderName)!!
val Fragment.tvFolderName: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvFolderName)!!
val View.tvFolderName: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderName)!!

val Activity.tvFolderPermission: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderPermission)!!
val Fragment.tvFolderPermission: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvFolderPermission)!!
val View.tvFolderPermission: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderPermission)!!

val Activity.tvFolderOwner: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderOwner)!!
val Fragment.tvFolderOwner: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvFolderOwner)!!
val View.tvFolderOwner: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderOwner)!!

val Activity.tvFolderSize: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderSize)!!
val Fragment.tvFolderSize: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvFolderSize)!!
val View.tvFolderSize: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderSize)!!

val Activity.tvFolderDescription: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderDescription)!!
val Fragment.tvFolderDescription: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvFolderDescription)!!
val View.tvFolderDescription: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvFolderDescription)!!

val Activity.tvColumnNameSize: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvColumnNameSize)!!
val Fragment.tvColumnNameSize: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tvColumnNameSize)!!
val View.tvColumnNameSize: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tvColumnNameSize)!!
