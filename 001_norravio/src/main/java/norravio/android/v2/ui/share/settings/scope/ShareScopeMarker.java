/*
 * Empty interface with no members, so implementers have nothing to provide.
 */
package norravio.android.v2.ui.share.settings.scope;

interface ShareScopeMarker {
}
