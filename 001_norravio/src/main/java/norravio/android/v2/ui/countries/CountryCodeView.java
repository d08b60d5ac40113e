/*
 * View side of the country code screen: it receives its presenter and shows lists of codes.
 */
package norravio.android.v2.ui.countries;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.v2.data.CountryCode;

public interface CountryCodeView extends BaseView<CountryCodeContract> {
    void showCountryCodes(List<CountryCode> list);
}
