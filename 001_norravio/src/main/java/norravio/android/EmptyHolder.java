/*
 * Final class with no members, fields or methods at all.
 */
package norravio.android;

public final class EmptyHolder {
}
