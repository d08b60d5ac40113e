/*
 * Shows storage volume paths from the fragment arguments as a list, labelling each one as internal
 * storage or SD card, and hands the clicked path to the host activity. The host must implement
 * TextSubmitListener, and newInstance must set the path array before onActivityCreated builds the
 * adapter.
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
import norravio.android.utils.LogUtils;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.glide.GlideHelper;
import norravio.android.wxapi.KeyStrings;

public class VolumePathListFragment extends ListFragment {
    private static final String LOG_TAG = "";
    private static final String ARG_VOLUME_PATHS = 
            "volume_path_array";

    /**
     * The host activity, set in onAttach; onListItemClick sends the chosen path to it.
     */
    private TextSubmitListener callback;

    public static VolumePathListFragment newInstance(String[] volumeArray) {
        VolumePathListFragment fragment = new VolumePathListFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_VOLUME_PATHS, volumeArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement TextSubmitListener fails here, with the activity's
            // toString starting the new exception message.
            callback = (TextSubmitListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + KeyStrings.decode(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // ListFragment needs this layout to hold a ListView with the id android.R.id.list; the
        // result of the super call is discarded.
        return inflater.inflate(R.layout.sd_object_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If no argument pre-setted, we could not implemented.
        String[] volumePathArray = getArguments().getStringArray(ARG_VOLUME_PATHS);
        // Missing arguments throw a NullPointerException one line earlier; a bundle without the
        // array throws FatalException here.
        if (volumePathArray == null) {
            throw new FatalException(GlideHelper.decodeXor(""));
        }
        List<Pair<Integer, String>> volumeList = new ArrayList<Pair<Integer, String>>(
                volumePathArray.length);
        // The add sits in the update clause and runs before x++, so each path yields one Pair. A
        // path equal to the absolute path of StorageUtils2.rootDir gets the internal-storage
        // label, and every other path gets the SD-card label. Example: with paths A and B where
        // only A matches, the list is (internal, A), (sdcard, B).
        for (int x = 0; x < volumePathArray.length;
             volumeList.add(volumePathArray[x]
                     .equals(StorageUtils2.rootDir.getAbsolutePath()) ?
                     new Pair<Integer, String>(R.string.localpicker_internal_storage, volumePathArray[x]) :
                     new Pair<Integer, String>(R.string.localpicker_sdcard_storage, volumePathArray[x])),
             x++) ;
        setListAdapter(new ExternalStorageAdapter(getActivity(), volumeList));
    }

    @SuppressWarnings("unchecked") // getAdapter need not specific the adapter T
    @Override
    public void onListItemClick(ListView l, View v,
                                int index, long id) {
        super.onListItemClick(l, v, index, id);
        // The cast assumes getItem returns the Pair objects built in onActivityCreated;
        // item.second is the path.
        Pair<Integer, String> item = (Pair<Integer, String>)
                getListAdapter().getItem(index);
        LogUtils.logNoop(LOG_TAG,
                GlideHelper.decodeXor("") + index +
                        KeyStrings.decode("") +
                        item.second);
        callback.onSubmit(item.second);
    }
}
