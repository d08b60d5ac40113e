/*
 * Package-private class that declares no fields or methods.
 */
package norravio.android.service;

class TransStatusMapping {
}
