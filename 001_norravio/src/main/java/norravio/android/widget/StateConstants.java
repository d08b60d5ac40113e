/*
 * Int states that NSListView and its animator listeners assign: idle, settling and dragging.
 */
package norravio.android.widget;

interface StateConstants {
  int STATE_IDLE = 0;
  int STATE_SETTLING = 1;
  int STATE_DRAGGING = 2;
}
