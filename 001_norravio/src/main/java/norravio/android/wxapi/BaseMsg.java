/*
 * Declares an empty public class with no fields or methods.
 */
package norravio.android.wxapi;

public class BaseMsg {
}
