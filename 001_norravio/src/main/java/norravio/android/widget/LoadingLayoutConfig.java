/*
 * Holds the string resource ids for a loading layout's loading, error, empty and no-network texts
 * and its button labels. Each value starts at a shared default. The chained with methods and the
 * plain setters both overwrite it, and the getters return the current id.
 */
package norravio.android.widget;

import norravio.android.R;

public class LoadingLayoutConfig {

    /**
     * These fields hold Android string resource ids, not text; a Context is needed to resolve
     * them.
     */
    private int loadingText;
    private int errorText;
    private int errorButton;
    private int emptyText;
    private int noNetworkText;
    private int noNetworkButton;

    /**
     * The defaults let a config be used without any changes.
     */
    public LoadingLayoutConfig() {
        loadingText = R.string.all_loading_text;
        errorText = R.string.all_error_text;
        errorButton = R.string.all_error_button;
        emptyText = R.string.all_empty_text;
        noNetworkText = R.string.all_no_network_text;
        noNetworkButton = R.string.all_no_network_button;
    }

    /**
     * Each with method changes this same instance and returns it, so calls can be chained; no copy
     * is made.
     */
    public LoadingLayoutConfig withLoadingText(int loadingText) {
        this.loadingText = loadingText;
        return this;
    }

    public LoadingLayoutConfig withErrorText(int errorText) {
        this.errorText = errorText;
        return this;
    }

    public LoadingLayoutConfig withErrorButton(int errorButton) {
        this.errorButton = errorButton;
        return this;
    }

    public LoadingLayoutConfig withEmptyText(int emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public LoadingLayoutConfig withNoNetworkText(int noNetworkText) {
        this.noNetworkText = noNetworkText;
        return this;
    }

    public LoadingLayoutConfig withNoNetworkButton(int noNetworkButton) {
        this.noNetworkButton = noNetworkButton;
        return this;
    }

    public int getLoadingText() {
        return loadingText;
    }

    /**
     * The setters do the same as the matching with methods but return nothing, so they cannot be
     * chained.
     */
    public void setLoadingText(int loadingText) {
        this.loadingText = loadingText;
    }

    public int getErrorText() {
        return errorText;
    }

    public void setErrorText(int errorText) {
        this.errorText = errorText;
    }

    public int getErrorButton() {
        return errorButton;
    }

    public void setErrorButton(int errorButton) {
        this.errorButton = errorButton;
    }

    public int getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(int emptyText) {
        this.emptyText = emptyText;
    }

    public int getNoNetworkText() {
        return noNetworkText;
    }

    public void setNoNetworkText(int noNetworkText) {
        this.noNetworkText = noNetworkText;
    }

    public int getNoNetworkButton() {
        return noNetworkButton;
    }

    public void setNoNetworkButton(int noNetworkButton) {
        this.noNetworkButton = noNetworkButton;
    }
}
