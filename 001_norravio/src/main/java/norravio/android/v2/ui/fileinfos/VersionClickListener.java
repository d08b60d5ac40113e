/*
 * Row click handler that passes the clicked view and its history entry's version number to the
 * adapter's version listener.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.v2.data.FileHistory;

class VersionClickListener implements View.OnClickListener {
    final HistoryAdapter fragment;
    final FileHistory.HistoryBean historyBean;

    VersionClickListener(HistoryAdapter adapter, FileHistory.HistoryBean bean) {
        this.fragment = adapter;
        this.historyBean = bean;
    }

    @Override
    public void onClick(View view) {
        // The field named fragment holds the HistoryAdapter whose listener is called.
        this.fragment.listener.onVersionClick(view, historyBean.getVersion());
    }
}
