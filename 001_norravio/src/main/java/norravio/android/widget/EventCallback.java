/*
 * Listener given an event id, optionally with extra variable arguments.
 */
package norravio.android.widget;

public interface EventCallback {
  void onEvent(int eventId);
  void onEventWithArgs(int eventId, Object... args);
}
