/*
 * Holds string resource ids for the loading, error, empty and no-network states, plus an optional
 * icon and message. Each text field starts at its own R.string default, so callers set only the
 * states they need. The set* methods return this for chaining, while the update* methods write the
 * same fields and return nothing.
 */
package norravio.android.widget;

import norravio.android.R;

public class LoadingStateBuilder {

  private int loadingText = R.string.all_loading_text;
  private int errorText = R.string.all_error_text;
  private int errorButtonText = R.string.all_error_button;
  private int emptyText = R.string.all_empty_text;
  private int noNetworkText = R.string.all_no_network_text;
  private int noNetworkButtonText = R.string.all_no_network_button;
  /**
   * Stays 0 until setIconRes is called, because there is no default icon.
   */
  private int iconRes;
  /**
   * Null until setMessage is called; it holds text, not a resource id.
   */
  private CharSequence message;

  /**
   * E.g. new LoadingStateBuilder().setLoadingText(a).setEmptyText(b) leaves errorText at
   * R.string.all_error_text.
   */
  public LoadingStateBuilder setLoadingText(int loadingText) {
    this.loadingText = loadingText;
    return this;
  }

  public LoadingStateBuilder setErrorText(int errorText) {
    this.errorText = errorText;
    return this;
  }

  public LoadingStateBuilder setErrorButtonText(int errorButtonText) {
    this.errorButtonText = errorButtonText;
    return this;
  }

  public LoadingStateBuilder setIconRes(int iconRes) {
    this.iconRes = iconRes;
    return this;
  }

  public LoadingStateBuilder setMessage(CharSequence message) {
    this.message = message;
    return this;
  }

  public LoadingStateBuilder setEmptyText(int emptyText) {
    this.emptyText = emptyText;
    return this;
  }

  public LoadingStateBuilder setNoNetworkText(int noNetworkText) {
    this.noNetworkText = noNetworkText;
    return this;
  }

  public LoadingStateBuilder setNoNetworkButtonText(int noNetworkButtonText) {
    this.noNetworkButtonText = noNetworkButtonText;
    return this;
  }

  public int getLoadingText() {
    return loadingText;
  }

  /**
   * Does the same write as setLoadingText but returns void, so it changes an existing builder
   * outside a chain.
   */
  public void updateLoadingText(int loadingText) {
    this.loadingText = loadingText;
  }

  public int getErrorText() {
    return errorText;
  }

  public void updateErrorText(int errorText) {
    this.errorText = errorText;
  }

  public int getErrorButtonText() {
    return errorButtonText;
  }

  public void updateErrorButtonText(int errorButtonText) {
    this.errorButtonText = errorButtonText;
  }

  public int getIconRes() {
    return iconRes;
  }

  public CharSequence getMessage() {
    return message;
  }

  public int getEmptyText() {
    return emptyText;
  }

  public void updateEmptyText(int emptyText) {
    this.emptyText = emptyText;
  }

  public int getNoNetworkText() {
    return noNetworkText;
  }

  public void updateNoNetworkText(int noNetworkText) {
    this.noNetworkText = noNetworkText;
  }

  public int getNoNetworkButtonText() {
    return noNetworkButtonText;
  }

  public void updateNoNetworkButtonText(int noNetworkButtonText) {
    this.noNetworkButtonText = noNetworkButtonText;
  }
}
