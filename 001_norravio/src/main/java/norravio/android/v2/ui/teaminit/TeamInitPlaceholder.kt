/*
 * Declares an empty singleton with no members or behavior.
 */
package norravio.android.v2.ui.teaminit

object TeamInitPlaceholder
