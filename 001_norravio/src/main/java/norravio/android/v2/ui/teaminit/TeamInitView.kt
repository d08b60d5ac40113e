/*
 * Declares an empty interface; TeamInitFragment implements TeamInitView2 instead.
 */
package norravio.android.v2.ui.teaminit

interface TeamInitView {

}
