package norravio.android.receiver;

import android.content.Intent;

import norravio.android.NorravioHome;
import norravio.android.fragment.ActionResultListener;

class HomeTabOpener implements ActionResultListener {
    final BookmarkResultHandler owner;

    HomeTabOpener(BookmarkResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onActionResult(int response, String params) {
        Intent intent = new Intent(owner.activity, NorravioHome.class);
        intent.setAction("norravio.android.action.TAB_INDEX");
        intent.putExtra("current_tab_index", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
    }
}
