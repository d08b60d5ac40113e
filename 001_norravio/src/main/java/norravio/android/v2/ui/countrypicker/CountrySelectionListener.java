/*
 * Callback that receives the CountryCode the user picked.
 */
package norravio.android.v2.ui.countrypicker;

import norravio.android.v2.data.CountryCode;

public interface CountrySelectionListener {
    void onCountrySelected(CountryCode country);
}
