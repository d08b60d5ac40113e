/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package norravio.android.v2.ui.account;

public interface Marker {}
