/*
 * Called from BoundedTaskExecutor.terminated when the pool has finished.
 */
package norravio.android.service;

interface TerminationListener {
    void onTerminated();
}
