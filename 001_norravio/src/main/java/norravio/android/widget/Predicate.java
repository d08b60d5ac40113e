/*
 * Boolean test that takes no argument, unlike java.util.function.Predicate.
 */
package norravio.android.widget;

public interface Predicate {
  boolean test();
}
