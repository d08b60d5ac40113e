package norravio.android.fragment;

public class DialogResultEvent {
    private int    resultCode;
    private int    requestCode;
    private String message;

    DialogResultEvent(int resultCode, int requestCode, String message) {
        this.resultCode =  resultCode;
        this.requestCode = requestCode;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMessage() {
        return message;
    }
}
