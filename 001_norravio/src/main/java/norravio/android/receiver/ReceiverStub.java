/*
 * A package-private class with no members or behavior.
 */
package norravio.android.receiver;

class ReceiverStub {}
