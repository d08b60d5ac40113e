/*
 * Callback that decides whether a query string is accepted and is told when to update.
 */
package norravio.android.fragment;

public interface QueryHandler {
   boolean accept(String query);

   void onUpdate();
}
