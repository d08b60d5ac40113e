/*
 * Gives remote data sources shared helpers that turn a sandbox's id and magic into hex strings and
 * normalize paths. Results go into API requests.
 */
package norravio.android.v2.data.remote;

import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.Sandbox;
import norravio.android.v2.util.SandboxIds;
import norravio.android.v2.util.TextNormalizer;

import static norravio.android.common.Preconditions2.checkNotNull;

abstract class AbstractRemoteDataSource {
    String encodeSndId(MetaData metaData) {
        checkNotNull(metaData);
        return encodeSndId(metaData.getSandbox());
    }

    String encodeSndId(Sandbox sandbox) {
        checkNotNull(sandbox);
        return SandboxIds.toHexId(sandbox.getSandboxId());
    }

    /**
     * Takes a different route from the Sandbox overload: it passes the whole sandbox to
     * SandboxIds.getMagicHex instead of hex-encoding getMagic.
     */
    String encodeSndMagic(MetaData metaData) {
        checkNotNull(metaData);
        return SandboxIds.getMagicHex(metaData.getSandbox());
    }

    String encodeSndMagic(Sandbox sandbox) {
        checkNotNull(sandbox);
        return SandboxIds.toHexValue(sandbox.getMagic());
    }

    String encodePath(String path) {
        return TextNormalizer.normalizeText(path);
    }
}
