package norravio.android.fragment;

/**
 * The name the move screen uses for {@link SandboxSelectionListener}: the host of {@link SyncFolderFragment}
 * told which sync folder was picked.
 */
public interface SandboxPickListener extends SandboxSelectionListener {
}
