/*
 * Interface with no members.
 */
package norravio.android.v2.ui.transtasks;

interface TransferTasksHolder {
}
