package norravio.android.fragment;

import android.os.Bundle;

import norravio.android.StringDecoder;
import norravio.android.v2.ui.missioncenter.MissionStatus;

public class DialogClickEvent {
    private int which;
    private Bundle extras;

    DialogClickEvent(int which, Bundle extras) {
        this.which = which;
        this.extras = extras;
    }

    public int getWhich() {
        return this.which;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    @Override
    public String toString() {
        return StringDecoder.decodeString("") + this.which + MissionStatus.unscrambleString((Object) "") + this.extras + '}';
    }
}
