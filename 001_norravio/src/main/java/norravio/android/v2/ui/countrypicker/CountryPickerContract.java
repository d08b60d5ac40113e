/*
 * Package-private marker interface that declares no members.
 */
package norravio.android.v2.ui.countrypicker;

interface CountryPickerContract {
}
