/*
 * Integer states that the layout animation listeners write into the list view's state field.
 */
package norravio.android.widget;

interface ViewStates {

    int STATE_NONE = 0;

    int STATE_FIRST = 1;

    int STATE_SECOND = 2;
}
