/*
 * Full-screen search dialog that looks up objects either everywhere or under one directory. The
 * factory stores the path and two flags in the arguments bundle, and onCreateView reads them back
 * while wiring the text field, result list and info board. performSearch validates the trimmed
 * query and either shows the error on the info board or starts a SearchTask. The package-visible
 * views and adapter are shared with helper listeners and tasks built with this fragment. Row taps
 * load the object through ObjectLoadTask, and each row's quick-action menu offers four operations
 * handled in onMenuItemSelected.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;
import androidx.fragment.app.FragmentActivity;

import norravio.android.R;
import norravio.android.adapter.SearchResultAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.OperationDispatcher;
import norravio.android.delegate.OperationHost;
import norravio.android.model.SearchItemInfo;
import norravio.android.service.VerifyPhoneService;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.fileinfos.NorravioInfoFragment;
import norravio.android.widget.MenuEntry;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

/**
 * 搜索节点的入口
 * <p/>
 * 如果要搜索全部内容，path 设置为null，否则就是针对 path 这个目录进行搜索
 */
public class SearchDialogFragment extends DialogFragmentEx
        implements OnItemActionListener, OperationHost {

    private static final String FILE_PROPERTIES_TAG = "fragment_tag_file_properties";

    /**
     * The quick-action ids count up by one from zero: publish is 0, info 1, browse 2 and send 3.
     * onMenuItemSelected switches on these values, so they must stay distinct.
     */
    private static final int ACTION_PUBLISH_URL = 0;
    private static final int ACTION_INFO = ACTION_PUBLISH_URL + 1;
    private static final int ACTION_BROWSE_DIRECTORY = ACTION_INFO + 1;
    private static final int ACTION_SEND_FILE = ACTION_BROWSE_DIRECTORY + 1;

    /**
     * 推迟进行查询的时间
     */
    private static final long SEARCH_DELAY_MS = 500;

    private static final String PATH_KEY = "nspath";

    private static final String PREFER_FOLDER_KEY = "bundle_key_result_prefer_folder";

    private static final String HIDE_QUICK_ACTION_KEY = "bundle_key_hide_quick_action";

    private EditText searchEditText;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, so
     * work posted to it runs there.
     */
    Handler uiHandler = new Handler();

    /**
     * 指定在哪里进行搜索
     */
    private NorravioPath path;

    /**
     * 显示搜索结果的列表
     */
    ListView suggestionList;

    SearchResultAdapter suggestionAdapter;

    LinearLayout infoBoard;
    ProgressBar progressBar;
    TextView infoText;
    TextView footerText;

    /**
     * 上次发出搜索请求的时间
     */
    long lastRequestTime;

    /**
     * 是否文件夹优先
     */
    private boolean preferFolder;

    /**
     * 是否在搜索结果中隐藏 quick action
     */
    private boolean hideQuickAction;

    /**
     * Set in onAttach only when the activity implements ObjectCallback; otherwise it stays null.
     */
    ObjectCallback activityListener;

    private View closeButton;

    /**
     * One watcher per fragment, attached to the search field in onCreateView.
     */
    private TextWatcher queryWatcher = new SearchTextWatcher(this);

    /**
     * Rebuilt from the host activity on each attach and returned by getOperationDispatcher.
     */
    private OperationDispatcher delegate;

    /**
     * 向指定路径下搜索
     *
     * @param path 指定路径 null 为搜索全部内容
     * @return {@link SearchDialogFragment}
     */
    public static SearchDialogFragment newInstance(NorravioPath path) {
        // Same as newInstanceWithOptions with the folder preference and quick-action hiding both
        // turned off.
        return newInstanceWithOptions(path, false, false);
    }

    /**
     * 创建结果列表中的过滤项为文件夹在前的搜索框
     *
     * @param path         向指定路径下搜索
     * @param preferFolder 是否文件夹优先
     * @return {@link SearchDialogFragment}
     */
    public static SearchDialogFragment newInstanceWithOptions(NorravioPath path,
                                                              boolean preferFolder,
                                                              boolean hideOptions) {
        SearchDialogFragment fragment = new SearchDialogFragment();
        Bundle in = new Bundle();
        // A null path leaves PATH_KEY out of the bundle, so getParcelable later returns null and
        // the search covers all content.
        if (path != null) {
            in.putParcelable(PATH_KEY, path);
        }
        in.putBoolean(PREFER_FOLDER_KEY, preferFolder);
        // The hideOptions parameter is stored as the hide-quick-action flag.
        in.putBoolean(HIDE_QUICK_ACTION_KEY, hideOptions);
        fragment.setArguments(in);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.Norravio_Theme_Dialog_Search);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ObjectCallback) {
            activityListener = (ObjectCallback) activity;
        }

        // The cast requires the host to be a FragmentActivity; any other activity throws
        // ClassCastException here.
        delegate = new OperationDispatcher((FragmentActivity) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.Animations_SearchDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen from the top. The keyboard is forced visible, and the layout
        // resizes to stay above it.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Bundle args = getArguments();
        // Arguments are read on every view creation and must be present, which holds when the
        // fragment comes from the factories.
        this.path = args.getParcelable(PATH_KEY);
        this.preferFolder = args.getBoolean(PREFER_FOLDER_KEY, false);
        this.hideQuickAction = args.getBoolean(HIDE_QUICK_ACTION_KEY, false);

        View root = inflater.inflate(R.layout.search_dialog, container, false);

        // search view
        closeButton = root.findViewById(R.id.close_search_view);
        closeButton.setOnClickListener(new DismissClickListener2(this));

        // search edit text
        searchEditText = (EditText) root.findViewById(R.id.search_edittext);
        searchEditText.setOnKeyListener(new SoftInputKeyListener(this, window));
        searchEditText.addTextChangedListener(queryWatcher);
        if (path == null) {
            searchEditText.setHint(R.string.search_hint_for_all);
        } else {
            // For a root path the hint names the sandbox's display name; otherwise it names the
            // object. Searching under a folder named Docs formats search_hint_for_dir with Docs.
            String displayName = path.isRoot() ? path.getSandbox().getDisplayName() : path.getObjectName();
            searchEditText.setHint(String.format(getString(R.string.search_hint_for_dir), displayName));
        }
        // Focusing the field, together with the always-visible soft input mode, puts the cursor in
        // the search box as soon as the dialog opens.
        searchEditText.requestFocus();

        // When hideQuickAction is set, null is passed in place of this as the action listener;
        // that is how the flag reaches the adapter.
        suggestionAdapter = new SearchResultAdapter(getActivity(),
                hideQuickAction ? null : this);
        suggestionList = (ListView) root.findViewById(R.id.search_suggestions);
        View footer = inflater.inflate(R.layout.search_listview_footer, null);
        // The footer is added before setAdapter, which older ListView versions require. It is
        // marked non-selectable, so taps on it are not item clicks.
        suggestionList.addFooterView(footer, null, false);
        footerText = (TextView) footer.findViewById(R.id.listview_footer_text);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new SearchItemClickListener(this));

        // info board
        infoBoard = (LinearLayout) root.findViewById(R.id.info_board);
        progressBar = (ProgressBar) root.findViewById(R.id.info_board_progress);
        infoText = (TextView) root.findViewById(R.id.info_board_txt);

        return root;
    }

    /**
     * 执行搜索
     */
    final void performSearch() {
        // 解析关键字
        DataManager.KeywordResult entry = DataManager.checkQueryKeyword(searchEditText.getText().toString().trim());
        // For an invalid keyword, the progress bar is hidden, the error message is shown on the
        // info board, and no task is started.
        if (!entry.isValid) {
            // 关键字无效时在信息板上显示提示
            progressBar.setVisibility(View.INVISIBLE);
            infoText.setText(entry.errorMsg);
            infoText.setVisibility(View.VISIBLE);
            infoBoard.setVisibility(View.VISIBLE);
            return;
        }
        // A valid keyword may still carry a message, which is shown as a toast while the search
        // goes ahead. Each valid call starts a new SearchTask, and nothing here cancels an earlier
        // one.
        if (!TextUtils.isEmpty(entry.errorMsg)) {
            ToastUtils.showToast(getContext(), entry.errorMsg);
        }
        // 提交异步任务进行搜索
        new SearchTask(this, entry.keyword, path, preferFolder)
                .execute();
    }

    @Override
    public void onMenuRequested(ShareMenuHelper shareHelper, PositionHolder position) {
        // add menu buttons
        shareHelper.addItem(-1, ACTION_SEND_FILE, R.string.share_send_file,
                R.drawable.ic_open_in_new_white_24dp);
        shareHelper.addItem(-1, ACTION_PUBLISH_URL, R.string.get_publish_url,
                R.drawable.ic_share_white_24dp);
        shareHelper.addItem(-1, ACTION_BROWSE_DIRECTORY, R.string.search_browse_the_directory,
                R.drawable.ic_info_outline_white_24dp);
        shareHelper.addItem(-1, ACTION_INFO, R.string.norravio_object_info,
                R.drawable.ic_info_outline_white_24dp);
    }

    @Override
    public boolean onMenuItemSelected(MenuEntry item, PositionHolder position) {
        // The holder's position indexes the adapter directly to find that row's SearchItemInfo.
        SearchItemInfo itemInfo = (SearchItemInfo) suggestionAdapter.getItem(position.position);
        switch (item.getId()) {
            case ACTION_PUBLISH_URL:
                VerifyPhoneService.publishNorravioObject(getContext(), itemInfo.object);

                // Publishing closes the search; the other actions leave it open.
                dismiss();
                return true;
            case ACTION_INFO:
                NorravioInfoFragment.newInstance(itemInfo.object)
                        .show(getFragmentManager(), FILE_PROPERTIES_TAG);
                return true;
            case ACTION_BROWSE_DIRECTORY:
                new LoadParentDirectoryTask(this).execute(itemInfo.object);
                return true;
            case ACTION_SEND_FILE:
                // Sending uses the activity's dispatcher, not this fragment's delegate, and does
                // nothing when the activity is not an OperationHost. True is returned in both
                // cases.
                if (getActivity() instanceof OperationHost) {
                    ((OperationHost) getActivity()).getOperationDispatcher()
                            .startOperation(9, itemInfo.object);
                }
                return true;
        }

        // Ids outside the four actions return false.
        return false;
    }

    @Override
    public OperationDispatcher getOperationDispatcher() {
        return delegate;
    }

    public NorravioObject getObject(int position) {
        // The cast assumes the adapter row at this position holds a SearchItemInfo.
        return ((SearchItemInfo) suggestionAdapter.getItem(position)).object;
    }
}
