/*
 * Event carrying a result type, a numeric code and a message; the error dialog listener posts one
 * with type -2 on the event bus.
 */
package norravio.android.fragment;

public class ResultEvent {
  private int    type;
  private int    code;
  private String message;

  ResultEvent(int resultType,
                     int errCode,
                     String errString) {
    this.type    = resultType;
    this.code    = errCode;
    this.message = errString;
  }

  public int getType() {
    return type;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
