package norravio.android.delegate;

/**
 * A screen listing objects, which carries out the operations picked on them through its
 * {@link OperationDispatcher}.
 */
public interface ObjectListListener {
    OperationDispatcher getObjectDelegate();
}
