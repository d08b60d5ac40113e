/*
 * Presenter contract for the country code search: it holds the query text and runs a search.
 */
package norravio.android.v2.ui.countries;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface CountryCodeContract extends BasePresenter {
    String getQuery();

    void searchCountryCodes(String query);

    void setQuery(String query);
}
