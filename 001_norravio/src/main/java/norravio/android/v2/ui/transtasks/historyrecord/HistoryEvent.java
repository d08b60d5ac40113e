/*
 * Empty marker interface for history events; it declares no members.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

public interface HistoryEvent {
}
