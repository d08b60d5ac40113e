package norravio.android.fragment;

import norravio.android.common.NorravioPath;

final class SelectedPath {
    private final int type;
    private final NorravioPath path;

    public SelectedPath(int type, NorravioPath path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return this.type;
    }

    public NorravioPath getPath() {
        return this.path;
    }
}
