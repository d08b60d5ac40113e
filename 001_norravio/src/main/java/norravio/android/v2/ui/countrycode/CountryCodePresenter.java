/*
 * Declares the presenter for the country code screen, which loads codes by keyword and stores the
 * keyword.
 */
package norravio.android.v2.ui.countrycode;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface CountryCodePresenter extends BasePresenter {

  void loadCountryCodes(String keyword);
  String getKeyword();
  void setKeyword(String s);
}
