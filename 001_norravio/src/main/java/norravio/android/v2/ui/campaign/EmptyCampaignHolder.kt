/*
 * Empty class with no state or behavior of its own.
 */
package norravio.android.v2.ui.campaign

class EmptyCampaignHolder
