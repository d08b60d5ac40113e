/*
 * Shows a file in the inherited web view by loading a signed URL built from the file's relative
 * path and its sandbox identifiers. start validates its arguments and packs the title and the
 * parcelable file into the intent, which onCreate reads back. Each time fragments resume, a
 * confirmation prompt appears unless a flag in this activity's private preferences is set, and
 * onPause dismisses that prompt.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.utils.CryptoUtils;
import norravio.android.v2.data.AlipayProfEditionPayUrl;
import norravio.android.v2.util.MediaSaver;

/**
 * 该{@link android.app.Activity}已经废弃。
 */
@Deprecated
public class NorravioPreviewActivity extends NorravioWebViewActivity {
  private static final String extraParcelableKey = "norravio.android.activity.extra.PARCELABLE";
  private static final String promptFragmentTag = "norravio.android.fragment.tag.PROMPT";
  SharedPreferences preferences;
  private ConfirmDialogFragment promptDialog;
  private static final String promptPreferenceKey = "norravio.android.preference.key.PROMPT";
  private static final String extraStringKey = "norravio.android.activity.extra.STRING";

  /**
   * Rejects a null context or file, an empty title, and a file that has a thumbnail before any
   * intent is built.
   */
  public static void start(Context context, String activityTitle, NorravioFile file) {
    Preconditions.checkNotNull(context);
    Preconditions.checkArgument(!TextUtils.isEmpty(activityTitle));
    Preconditions.checkNotNull(file);
    Preconditions.checkState(!file.hasThumbnail(),
        AlipayProfEditionPayUrl.decode(""));

    Intent intent = new Intent(context, NorravioPreviewActivity.class);
    intent.putExtra(extraStringKey, activityTitle);
    intent.putExtra(extraParcelableKey, file);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // getPreferences is scoped to this activity class, so the prompt flag is not shared with other
    // screens.
    preferences = getPreferences(MODE_PRIVATE);

    String title = getIntent().getStringExtra(extraStringKey);
    NorravioFile file = getIntent().getParcelableExtra(extraParcelableKey);
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setTitle(title);
    }

    NorravioPath path = file.getPath();
    String relativePath = path.getNorravioPath();
    // Long.toHexString renders the value as unsigned hex, so negative ids still format without a
    // sign; for example -1 becomes "ffffffffffffffff".
    String sandboxId = Long.toHexString(path.getSandbox().getSandboxId());
    String sandboxMagic = Long.toHexString(path.getSandbox().getMagic());

    // Compose the target url and load it
    String url = CryptoUtils.buildSignedUrl(String.format(MediaSaver.decode((Object) ""), relativePath, sandboxId, sandboxMagic));
    webView.loadUrl(url);
  }

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();

    // The flag defaults to false, so the prompt shows on first run and on every resume until true
    // is stored under promptPreferenceKey.
    if (!preferences.getBoolean(promptPreferenceKey, false)) {
      promptDialog = ConfirmDialogFragment.newInstance(
          getString(R.string.all_prompt),
          getString(R.string.preview_file_does_not_support_preview_message),
          getString(R.string.all_confirm),
          getString(R.string.all_cancel),
          0,
          null);
      promptDialog.setCallback(new PreviewPromptListener(this));
      promptDialog.show(getSupportFragmentManager(), promptFragmentTag);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // promptDialog stays null when the flag was already set, so it is checked before dismissing.
    if (promptDialog != null) {
      promptDialog.dismiss();
    }
  }

  @Override
  protected ActivityComponent createPresenter() {
    return ActionBarDelegate.create(this);
  }
}
