/*
 * Package-private class that declares no fields or methods.
 */
package norravio.android.receiver;

class PlaceholderReceiver {
}
