/*
 * Describes a cached object by id, path, byte size and version.
 */
package norravio.android.bz;

import norravio.android.common.NorravioPath;

public interface ICacheFile {

    long getId();

    NorravioPath getPath();

    long getSize();

    long getVersion();

}
