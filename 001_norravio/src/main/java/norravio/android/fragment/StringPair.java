/*
 * Holder for two strings: the constructor sets them and the getters read them back, and there are
 * no setters.
 */
package norravio.android.fragment;

public class StringPair {

  private String first;
  private String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public String getFirst() {
    return first;
  }

  public String getSecond() {
    return second;
  }
}
