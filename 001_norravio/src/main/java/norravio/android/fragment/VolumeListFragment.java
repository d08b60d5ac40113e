/*
 * Lists storage volumes whose paths come from the fragment arguments, and reports the path of a
 * tapped entry to the hosting activity. newInstance stores the path array in the argument bundle.
 * onActivityCreated reads the array back, pairs each path with a title string id and hands the
 * pairs to a VolumeListAdapter. onAttach requires the activity to implement
 * OnVolumeItemClickListener, and onListItemClick takes the pair at the tapped position from the
 * adapter and passes its path to that listener.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.adapter.VolumeListAdapter;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.LogUtils;

public class VolumeListFragment extends ListFragment {

    private static final String TAG = VolumeListFragment.class.getSimpleName();

    /**
     * Argument key written by newInstance and read in onActivityCreated; both sides must use the
     * same key.
     */
    private static final String BUNDLE_VOLUME_PATH_ARRAY = "volume_path_array";
    /**
     * Set to the host activity in onAttach and used only when an item is clicked.
     */
    private OnVolumeItemClickListener mListener;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; its data
     * then comes back through the saved arguments.
     */
    public VolumeListFragment() {
    }

    public static VolumeListFragment newInstance(String[] volumePaths) {
        VolumeListFragment volumeListFragment = new VolumeListFragment();
        Bundle args = new Bundle();
        args.putStringArray(BUNDLE_VOLUME_PATH_ARRAY, volumePaths);
        volumeListFragment.setArguments(args);
        return volumeListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host does not implement the callback. It is rethrown with a
            // message naming the activity, so the problem shows at attach time instead of at the
            // first click.
            mListener = (OnVolumeItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnVolumeItemClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sd_object_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        String[] volumePaths = args.getStringArray(BUNDLE_VOLUME_PATH_ARRAY);

        // A missing array is treated as fatal rather than shown as an empty list; an empty array
        // still yields an empty list.
        if (volumePaths == null) {
            throw new FatalException("Fail to get volume path array from bundle");
        } else {
            List<Pair<Integer, String>> titleIdPathList = new ArrayList<>(volumePaths.length);
            for (int i = 0; i < volumePaths.length; i++) {
                String volumePath = volumePaths[i];
                Pair<Integer, String> titleIdPath;
                // A path equal to the primary external storage directory, or containing "sdcard"
                // anywhere, gets the SD card title, and every other path gets the internal storage
                // title. For example, "/storage/sdcard1" is labelled SD card.
                if (volumePath.equals(DirectoryUtils.EXTERNAL_STORAGE_DIR.getAbsolutePath()) ||
                        volumePath.contains("sdcard")) {
                    titleIdPath = new Pair<Integer, String>(
                            R.string.localpicker_sdcard_storage, volumePaths[i]);
                } else {
                    titleIdPath = new Pair<Integer, String>(
                            R.string.localpicker_internal_storage, volumePaths[i]);
                }
                // The list keeps the order of the argument array, so adapter positions match array
                // indexes.
                titleIdPathList.add(titleIdPath);
            }

            VolumeListAdapter adapter = new VolumeListAdapter(getActivity(), titleIdPathList);
            setListAdapter(adapter);
        }


    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        // Relies on the adapter returning the pairs it was built with; the path is the pair's
        // second element.
        @SuppressWarnings("unchecked")
        Pair<Integer, String> pair = (Pair<Integer, String>) getListAdapter().getItem(position);
        LogUtils.d(TAG, "#onListItemClick, position=" + position + ", path=" + pair.second);
        mListener.onVolumeItemClick(pair.second);

    }

    public interface OnVolumeItemClickListener {
        public void onVolumeItemClick(String volumePath);
    }
}
