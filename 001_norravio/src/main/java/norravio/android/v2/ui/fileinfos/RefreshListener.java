/*
 * Swipe-to-refresh callback that asks the fragment's presenter to reload with progress shown.
 */
package norravio.android.v2.ui.fileinfos;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FileInfosFragment fragment;

    RefreshListener(FileInfosFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mPresenter.setLoading(true);
    }
}
