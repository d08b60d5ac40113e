/*
 * Declares a single-method contract for objects that can stop themselves.
 */
package norravio.android.service;

interface SelfStoppable {
    void stop();
}
