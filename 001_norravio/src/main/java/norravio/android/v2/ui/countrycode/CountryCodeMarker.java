package norravio.android.v2.ui.countrycode;

/**
 * Marker interface.
 */
interface CountryCodeMarker {
}
