package norravio.android.v2.ui.transtasks;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;

class InfoClickListener implements View.OnClickListener {
  final TransTaskAdapter adapter;
  final ViewHolder holder;

  /**
   * Constructor.
   *
   * @param owner      Declaring instance.
   * @param itemHolder Adapter holder for the clicked item.
   */
  InfoClickListener(TransTaskAdapter owner, ViewHolder itemHolder) {
    this.adapter = owner;
    this.holder = itemHolder;
  }

  /**
   * Notifies the listener that a task row was clicked.
   *
   * @param view Clicked view.
   */
  @Override
  public void onClick(View view) {
    if (adapter.listener != null) {
      adapter.listener.onItemClick(
          adapter.getItem(holder.getItemPosition()));
    }
  }
}
