/*
 * Binds the fragment_team_init layout, with a FrameLayout root and four children: an ImageView, an
 * app-defined TencentCaptchaView, an EditText and a Button. inflate creates the tree unattached,
 * optionally adds it to the parent, then delegates to bind. bind looks up the four ids in order
 * and either returns a binding with every field non-null or throws NullPointerException naming the
 * first id it could not resolve.
 */
package norravio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norravio.android.R;
import norravio.android.common.CommonTextDecoder;
import norravio.android.v2.ui.signup.TencentCaptchaView;

public final class FragmentTeamInitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorIv;

  /**
   * Typed as the app's own TencentCaptchaView, so the view with id frame_register_verify_coder
   * must be that class; any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TencentCaptchaView frameRegisterVerifyCoder;

  @NonNull
  public final EditText sandboxNameEt;

  @NonNull
  public final Button submitBtn;

  private FragmentTeamInitBinding(@NonNull FrameLayout rootView, @NonNull ImageView errorIv,
      @NonNull TencentCaptchaView frameRegisterVerifyCoder, @NonNull EditText sandboxNameEt,
      @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.errorIv = errorIv;
    this.frameRegisterVerifyCoder = frameRegisterVerifyCoder;
    this.sandboxNameEt = sandboxNameEt;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_team_init, parent, false);
    // With attachToParent true, a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamInitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Lookups run errorIv, frame_register_verify_coder, sandboxNameEt, submitBtn; when several are
    // missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.errorIv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.frame_register_verify_coder;
      TencentCaptchaView frameRegisterVerifyCoder = ViewBindings.findChildViewById(rootView, id);
      if (frameRegisterVerifyCoder == null) {
        break missingId;
      }

      id = R.id.sandboxNameEt;
      EditText sandboxNameEt = ViewBindings.findChildViewById(rootView, id);
      if (sandboxNameEt == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout.
      return new FragmentTeamInitBinding((FrameLayout) rootView, errorIv, frameRegisterVerifyCoder,
          sandboxNameEt, submitBtn);
    }
    // getResourceName gives the id's "package:type/entry" name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(CommonTextDecoder.decode("").concat(missingId));
  }
}
