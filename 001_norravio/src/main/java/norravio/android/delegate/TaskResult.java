/*
 * Immutable result that carries an int code, a message and a boolean flag in public final fields.
 * Only PUBLIC_CODE, 102, is visible outside the class.
 */
package norravio.android.delegate;

public class TaskResult
{
    private static final int PRIVATE_CODE = 231;
    public static final int PUBLIC_CODE = 102;
    private static final int ERROR_CODE = 313;
    public final int code;
    public final boolean flag;
    public final String message;
    
    public TaskResult(final int code, final String message, final boolean flag) {
        this.code = code;
        this.message = message;
        this.flag = flag;
    }
    
}
