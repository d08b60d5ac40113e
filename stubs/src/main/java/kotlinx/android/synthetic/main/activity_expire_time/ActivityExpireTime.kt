// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_expire_time
// (kotlinx.android.synthetic, no longer served for Kotlin 2.x): each view by id through findViewById.
package kotlinx.android.synthetic.main.activity_expire_time

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import norravio.android.R

/**
 * Lookups here are never cached, and !! throws on a missing id, whereas Kotlin Android Extensions
 * caches views and yields null.
 */
val Activity.switch_expire: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switch_expire)!!
val Fragment.switch_expire: android.widget.CompoundButton get() = requireView().findViewById<android.widget.CompoundButton>(R.id.switch_expire)!!
val View.switch_expire: android.widget.CompoundButton get() = findViewById<android.widget.CompoundButton>(R.id.switch_expire)!!
val Activity.datePicker: android.widget.DatePicker get() = findViewById<android.widget.DatePicker>(R.id.datePicker)!!
val Fragment.datePicker: android.widget.DatePicker get() = requireView().findViewById<android.widget.DatePicker>(R.id.datePicker)!!
val View.datePicker: android.widget.DatePicker get() = findViewById<android.widget.DatePicker>(R.id.datePicker)!!
val Activity.text_expire_time_picker: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_expire_time_picker)!!
val Fragment.text_expire_time_picker: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_expire_time_picker)!!
val View.text_expire_time_picker: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_expire_time_picker)!!
