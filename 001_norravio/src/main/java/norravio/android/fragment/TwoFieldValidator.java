/*
 * Interface that tests two strings against each other and can be reset.
 */
package norravio.android.fragment;

public interface TwoFieldValidator {

    boolean matches(String s, String s1);

    void reset();
}
