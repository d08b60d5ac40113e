package norravio.android.utils;

import androidx.annotation.DrawableRes;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;

/**
 * Sandbox helpers of the v2 screens.
 */
public final class SandboxUtils {

    private SandboxUtils() {
    }

    /** The folder icon of the sandbox (camera for an own photo bucket, star for a favorite). */
    @DrawableRes
    public static int getSandboxIcon(NSSandbox sandbox) {
        return NSSandboxUtils.getSandboxIconId(sandbox);
    }

    /** True for the user's own photo bucket, whose pictures the album shows. */
    public static boolean isSandboxEligible(NSSandbox sandbox) {
        return SandboxManager.isPhotoFolder(sandbox);
    }

    /** The root path of the sandbox. */
    public static NorravioPath getPath(NSSandbox sandbox) {
        return NorravioPath.getRoot(sandbox);
    }
}
