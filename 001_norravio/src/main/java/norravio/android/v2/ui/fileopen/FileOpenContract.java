/*
 * Public interface that declares no members.
 */
package norravio.android.v2.ui.fileopen;

public interface FileOpenContract {
}
