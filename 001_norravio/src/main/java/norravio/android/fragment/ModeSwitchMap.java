/*
 * Maps each destination picker mode's ordinal to a case number: upload selector to 1, save as to
 * 2, and any other mode stays 0.
 */
package norravio.android.fragment;

class ModeSwitchMap {
  static final int $SwitchMap$norravio$android$fragment$DestinationPickerFragment$Mode[] = new int[DestinationPickerFragment.Mode
          .values().length];

  static {
    try {
      // NoSuchFieldError is caught so that a missing constant leaves its slot at 0 instead of
      // failing class initialisation.
      $SwitchMap$norravio$android$fragment$DestinationPickerFragment$Mode[DestinationPickerFragment.Mode.UPLOAD_SELECTOR
              .ordinal()] =
              1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$fragment$DestinationPickerFragment$Mode[DestinationPickerFragment.Mode.SAVE_AS.ordinal()] =
              2;
    } catch (NoSuchFieldError e) {
    }
  }
}
