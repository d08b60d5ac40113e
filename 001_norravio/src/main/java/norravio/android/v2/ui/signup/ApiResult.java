/*
 * Pairs a numeric sign-up result code with an optional payload object.
 */
package norravio.android.v2.ui.signup;

class ApiResult {
  int code;
  Object data;

  ApiResult(int code) {
    this(code, null);
  }

  private ApiResult(int code, Object data) {
    this.code = code;
    this.data = data;
  }
}
