/*
 * Declares the view side of the country code screen, which receives its presenter and shows a list
 * of codes.
 */
package norravio.android.v2.ui.countrycode;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.v2.data.CountryCode;

public interface CountryCodeView extends BaseView<CountryCodePresenter> {
  void showCountryCodes(List<CountryCode> data);
}
