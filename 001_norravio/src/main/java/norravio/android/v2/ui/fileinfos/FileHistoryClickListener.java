/*
 * Reports a click on a file history row to the adapter's listener, passing the row's version where
 * a position would usually go.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.v2.data.FileHistory;

class FileHistoryClickListener implements View.OnClickListener {

  final FileHistoryAdapter holder;
  final FileHistory.HistoryBean historyBean;

  FileHistoryClickListener(FileHistoryAdapter holder, FileHistory.HistoryBean historyBean) {
    this.holder = holder;
    this.historyBean = historyBean;
  }

  @Override public void onClick(View v) {
    holder.listener.onItemClick(v, historyBean.getVersion());
  }

}
