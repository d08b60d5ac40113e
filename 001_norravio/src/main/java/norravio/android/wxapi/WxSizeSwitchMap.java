/*
 * Maps CampaignHelper.Size ordinals to case numbers 1, 2 and 3, filled once at class load.
 */
package norravio.android.wxapi;

class WxSizeSwitchMap {
  static final int[] $SwitchMap$norravio$android$wxapi$ImagePreview$Size;

  static {
    // Sized to the enum so every ordinal fits; unlisted constants stay 0, and each
    // NoSuchFieldError is swallowed so that slot stays 0.
    $SwitchMap$norravio$android$wxapi$ImagePreview$Size = new int[(CampaignHelper.Size.values()).length];
    try {
      $SwitchMap$norravio$android$wxapi$ImagePreview$Size[CampaignHelper.Size.XHDPI.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$wxapi$ImagePreview$Size[CampaignHelper.Size.XXHDPI.ordinal()] = 2;
    } catch (NoSuchFieldError e1) {
    }
    try {
      $SwitchMap$norravio$android$wxapi$ImagePreview$Size[CampaignHelper.Size.SW300DP_XHDPI.ordinal()] = 3;
    } catch (NoSuchFieldError e2) {
    }
  }
}
