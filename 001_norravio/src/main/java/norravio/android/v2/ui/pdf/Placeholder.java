/*
 * Empty class with no fields or methods.
 */
package norravio.android.v2.ui.pdf;

class Placeholder {
}
