/*
 * A Fragment that tracks whether its view exists: onCreateView clears the flag, onDestroyView sets
 * it, and destroyed() reports it.
 */
package norravio.android.widget;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NSFragment extends Fragment {
  private boolean mDestroyed;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    mDestroyed = false;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public boolean destroyed() {
    return mDestroyed;
  }

  @Override
  public void onDestroyView() {
    // Set before calling super, so anything that runs during the superclass teardown already sees
    // destroyed() as true.
    mDestroyed = true;
    super.onDestroyView();
  }
}
