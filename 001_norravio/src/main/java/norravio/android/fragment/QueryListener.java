/*
 * Host callbacks for a query: two return a boolean answer, two only notify.
 */
package norravio.android.fragment;

public interface QueryListener {

    boolean onQuery(String query);

    void onClear();

    boolean validate(String name);

    void onCancel();
}
