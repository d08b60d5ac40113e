package norravio.android.v2.exception;

public class NorravioException extends RuntimeException {

}
