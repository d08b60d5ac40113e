/*
 * Contract for loading the list of country codes as an Rx Observable.
 */
package norravio.android.v2.data;

import java.util.List;

import rx.Observable;

public interface CountryCodeDataSource {

    Observable<List<CountryCode>> getCountryCodes();
}
