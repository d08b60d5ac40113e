package norravio.android.v2.ui.share.settings.specified;

/**
 * Marker interface.
 */
interface SpecifiedMarker {}
