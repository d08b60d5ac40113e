/*
 * Declares an empty singleton object that has no members or behavior.
 */
package norravio.android.v2.ui.campaign

object GuideLayoutCompanion
