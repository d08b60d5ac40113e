/*
 * Holds an int status code fixed at construction; only same-package code can create one.
 */
package norravio.android.fragment;

/**
 * <code>CodeHolder</code>维护一个状态码值.
 */
public class CodeHolder {
  /**
   * 默认模式
   */
  public static final int DEFAULT_MODE = 1;

  private int code;

  CodeHolder (int code) {
    this.code = code;
  }

  /**
   * 获取当前状态码
   *
   * @return 状态码
   */
  public int getCode () {
    return code;
  }
}
