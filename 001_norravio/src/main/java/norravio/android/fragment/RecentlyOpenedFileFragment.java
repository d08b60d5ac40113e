/*
 * Fragment that lists recently opened files and opens the one the user taps through the host
 * activity. The list is reloaded from RecentlyOpenedFileList on every onResume and pushed into the
 * adapter by updateList, which also shows or hides an info board. If a tapped entry's path no
 * longer resolves to a NorravioFile, the entry is removed from the stored list, the change is
 * committed, the list is redrawn and a toast is shown instead of opening it.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import norravio.android.R;
import norravio.android.adapter.RecentlyOpenedFileListAdapter;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFile;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.DestroyTrackingFragment;

public class RecentlyOpenedFileFragment extends DestroyTrackingFragment {

    private RecentlyOpenedFileListAdapter adapter;
    private RelativeLayout infoBoard;
    private OnRecentlyOpenedFileOpenListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        boolean checkResult = context instanceof OnRecentlyOpenedFileOpenListener;
        // The host context must implement OnRecentlyOpenedFileOpenListener; that check's result
        // goes to Preconditions2.checkArgument before the cast.
        Preconditions2.checkArgument(checkResult);
        listener = (OnRecentlyOpenedFileOpenListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment adds items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.recently_opened_file_list, container, false);
        infoBoard = (RelativeLayout) layout.findViewById(R.id.recently_opened_file_list_info_board);
        // The adapter starts with an empty list; entries arrive in onResume, which runs after the
        // view is created.
        adapter = new RecentlyOpenedFileListAdapter(getActivity(), new ArrayList<RecentlyOpenedFile>());
        ListView listView = (ListView) layout.findViewById(R.id.recently_opened_file_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View target, int position, long row) {
                RecentlyOpenedFile recentlyOpenedFile = (RecentlyOpenedFile) adapter.getItem(position);
                // The stored path is looked up again on every tap, which catches entries that are
                // missing or now resolve to something other than a NorravioFile.
                NorravioObject norravioObject = ObjectDao.findByPath(recentlyOpenedFile.getPath());
                if (norravioObject != null && norravioObject instanceof NorravioFile) {
                    NorravioFile norravioFile = (NorravioFile) norravioObject;
                    listener.onFileOpen(norravioFile);
                } else {
                    // The list is freshly loaded rather than taken from the adapter's copy; this
                    // path is removed, the change is committed, and the list is redrawn from the
                    // result.
                    RecentlyOpenedFileList recentlyOpenedFileList = RecentlyOpenedFileList.load();
                    recentlyOpenedFileList
                            .remove(recentlyOpenedFile.getPath())
                            .commit();
                    updateList(recentlyOpenedFileList);
                    ToastUtils.showToast(getActivity(), R.string.no_such_file);
                }
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list in step with changes stored while this fragment
        // was not in the foreground.
        loadRecentList();
    }

    private void loadRecentList() {
        updateList(RecentlyOpenedFileList.load());
    }

    private void updateList(RecentlyOpenedFileList recentlyOpenedFileList) {
        // Both branches give the adapter the same list; only the info board differs, shown when
        // the list is empty and hidden otherwise.
        if (recentlyOpenedFileList.getRecentlyOpenedFileList().isEmpty()) {
            infoBoard.setVisibility(View.VISIBLE);
            adapter.setFiles(recentlyOpenedFileList.getRecentlyOpenedFileList());
        } else {
            infoBoard.setVisibility(View.GONE);
            adapter.setFiles(recentlyOpenedFileList.getRecentlyOpenedFileList());
        }
    }

    /**
     * Host activities implement this to receive the file the user chose.
     */
    public interface OnRecentlyOpenedFileOpenListener {
        void onFileOpen(NorravioFile file);
    }
}
