package norravio.android.fragment

/** Base class with an empty default action */
abstract class NoOpAction {
    open fun onAction() {
        // Intentionally empty
    }
}
