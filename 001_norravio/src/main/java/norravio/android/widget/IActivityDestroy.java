/*
 * Declares one method, destroyed(), which implementers use to report a boolean torn-down state.
 */
package norravio.android.widget;

public interface IActivityDestroy {

  public boolean destroyed();

}
