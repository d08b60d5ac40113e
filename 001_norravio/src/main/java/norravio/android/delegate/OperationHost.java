package norravio.android.delegate;

/**
 * A screen that carries out the file operations picked on it through its {@link OperationDispatcher}.
 */
public interface OperationHost {
    OperationDispatcher getOperationDispatcher();
}
