package norravio.android.v2.ui.countrypicker;

import io.zalmedor.appchooser.ui.base.BaseView;

import java.util.List;

import norravio.android.v2.data.CountryCode;

public interface CountryPickerView extends BaseView<CountryPickerPresenter> {

    /**
     * Show countries on the view
     * @param countries Countries to show
     */
    void showCountries(List<CountryCode> countries);
}
