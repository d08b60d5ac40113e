package norravio.android.fragment;

import norravio.android.dao.NorravioObject;

/**
 * The name some screens use for {@link DownloadFileDialogFragment}: it downloads the object and then does the
 * action given by its code.
 */
public class DownloadDialogFragment extends DownloadFileDialogFragment {

    public static DownloadDialogFragment newInstance(NorravioObject no, int actionAfterDownload) {
        DownloadDialogFragment fragment = new DownloadDialogFragment();
        fragment.setArguments(DownloadFileDialogFragment.newInstance(no, actionAfterDownload).getArguments());
        return fragment;
    }
}
