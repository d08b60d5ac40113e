/*
 * Receives TitleFetcher's page title, or null when none is found.
 */
package norravio.android.utils;

interface StringCallback {
    void onResult(String result);
}
