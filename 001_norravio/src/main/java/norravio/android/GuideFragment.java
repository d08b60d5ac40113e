/*
 * Shows one page of the operation guide. The page index is stored in the fragment arguments and
 * read back when the view is built, where it picks one of three guide images.
 */
package norravio.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * 加载单个 page 的 fragment
 */
public final class GuideFragment extends Fragment {

  private static final String GUIDE_INDEX_KEY = "guide_index";

  /**
   * Keeping the index in the arguments lets it survive when the system re-creates the fragment. A
   * fragment created any other way has null arguments, and onCreateView then fails.
   */
  public static Fragment newInstance(int index) {
    Bundle args = new Bundle();
    args.putInt(GUIDE_INDEX_KEY, index);
    Fragment fragment = new GuideFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    Bundle bundle = getArguments();
    int index = bundle.getInt(GUIDE_INDEX_KEY);
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.operation_guide_content, container, false);
    ImageView imageView = (ImageView) view.findViewById(R.id.guide);
    // Indices 0 to 2 each pick a drawable. Any other index leaves the image as the layout defines
    // it.
    switch (index) {
      case 0:
        imageView.setImageResource(R.drawable.operation_guide1);
        break;
      case 1:
        imageView.setImageResource(R.drawable.operation_guide2);
        break;
      case 2:
        imageView.setImageResource(R.drawable.operation_guide3);
        break;
    }
    return view;
  }
}
