package norravio.android.v2.ui.countrypicker;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface CountryPickerPresenter extends BasePresenter {

    String getQuery();

    void setQuery(String qury);

    /**
     *  Load countries
     *  @param query A query to filter the country list
     */
    void loadCountries(String query);
}
