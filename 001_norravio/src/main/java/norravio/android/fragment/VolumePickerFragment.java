/*
 * Lists storage volumes so the user can pick one, and returns the chosen path to the hosting
 * activity. Paths arrive as a string array argument; onActivityCreated labels each as internal
 * storage or SD card and hands the label-path pairs to an adapter. A click reads the pair back
 * from the adapter and passes its path to the activity, which onAttach requires to implement
 * StringCallback.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.adapter.ExternalStorageAdapter;
import norravio.android.common.exceptions.FatalException;
import norravio.android.provider.NorravioRepository;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.Logger;
import norravio.android.v2.ui.login.LoginStringDecoder;

public class VolumePickerFragment
        extends ListFragment {
  private static final String ARG_VOLUME_PATHS = "volume_path_array";
  private static final String TAG = VolumePickerFragment.class.getSimpleName();
  private StringCallback callback;

  public static VolumePickerFragment newInstance(String[] paths) {
    VolumePickerFragment fragment = new VolumePickerFragment();
    Bundle               arguments =
            new Bundle();

    arguments.putStringArray(ARG_VOLUME_PATHS, paths);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // The cast failure is rethrown with the activity's string form prepended to a decoded message,
    // so a host without the interface fails at attach time.
    try {
      this.callback = (StringCallback) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + NorravioRepository.decode(""));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // attachToRoot is false because the fragment manager adds the returned view itself.
    return inflater.inflate(R.layout.sd_object_list,
            container,
            false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String[]          paths = getArguments().getStringArray(ARG_VOLUME_PATHS);

    // A missing path array is treated as fatal instead of showing an empty list.
    if (paths == null) {
      throw new FatalException(LoginStringDecoder.unscrambleText(""));
    }
    List<Pair<Integer, String>> pairs = new ArrayList<Pair<Integer, String>>(paths.length);

    for (int i = 0; i < paths.length; i++) {
      // Only an exact match with the internal storage directory's absolute path is labelled
      // internal; every other path, including one with an added trailing slash, is labelled SD
      // card.
      Pair<Integer, String> p = paths[i].equals(FileUtils2.INTERNAL_STORAGE_DIR.getAbsolutePath()) ?
              new Pair<Integer, String>(R.string.localpicker_internal_storage, paths[i])
              :
              new Pair<Integer, String>(R.string.localpicker_sdcard_storage, paths[i]);
      pairs.add(p);
    }

    this.setListAdapter(new ExternalStorageAdapter(getActivity(), pairs));
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    // The unchecked cast relies on the adapter returning the Pair items built above.
    @SuppressWarnings("unchecked") Pair<Integer, String> item = (Pair<Integer, String>)
            getListAdapter().getItem(position);
    Logger
            .verbose(TAG,
                    LoginStringDecoder.unscrambleText("") + position + NorravioRepository.decode("")
                    + item.second);

    // Only the path goes back to the activity; the label resource id stays in the list.
    callback.onResult(item.second);
  }
}
