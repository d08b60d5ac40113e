/*
 * Binds search hits to rows that show an icon, the item name with keyword matches highlighted,
 * optional highlighted content snippets for files, and a button that opens a quick action menu for
 * that row. changeDataSource supplies the search type, the hits and the keywords together, and
 * empty resets the list to no rows and no keywords. Titles are highlighted by searching for each
 * keyword, while snippets are highlighted from <em> markers already present in the text.
 */
package norravio.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norravio.android.R;
import norravio.android.common.MIMEIconIdMap;
import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DataManager;
import norravio.android.model.SearchItemInfo;
import norravio.android.widget.QuickActionMenu;

/**
 * Adapter for the search result list.
 */
public final class SearchResultListAdapter extends BaseAdapter {

    private static final String TAG = SearchResultListAdapter.class.getSimpleName();

    private final Context mContext;
    private QuickActionMenu.QuickActionMenuListener mQuickActionMenuListener;
    private DataManager.SearchType mSearchType;
    /**
     * Null after empty; getHighlightedTitle accepts null and then highlights nothing.
     */
    private String mKeywords[];
    /**
     * Holds the caller's list as given; getCount and getView read it directly.
     */
    private List<SearchItemInfo> mSearchItemInfos;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public SearchResultListAdapter(
            Context context, QuickActionMenu.QuickActionMenuListener quickActionMenuListener) {
        Preconditions.checkNotNull(context);
        mContext = context;
        mQuickActionMenuListener = quickActionMenuListener;
        mSearchItemInfos = new ArrayList<>();
    }

    public void changeDataSource(
            DataManager.SearchType type, List<SearchItemInfo> infoList, String[] keywords) {
        // keywords must be non-null here, while the list and the type are stored without checks.
        Preconditions.checkNotNull(keywords);
        mSearchType = type;
        mSearchItemInfos = infoList;
        mKeywords = keywords;

        notifyDataSetChanged();
    }

    public void empty() {
        mKeywords = null;
        mSearchItemInfos = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSearchItemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchItemInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentViewGroup) {
        View result = convertView;

        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.search_item_info, parentViewGroup, false);
        }

        // The listener is set again on every bind, so a recycled row opens the menu for its
        // current position, which the listener captures as final.
        result.findViewById(R.id.image_more_actions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showMoreActionMenu(position, v);
            }
        });

        ImageView iconView = (ImageView) result.findViewById(R.id.item_icon);
        TextView nameView = (TextView) result.findViewById(R.id.item_name);
        TextView contentsView = (TextView) result.findViewById(R.id.item_contents);
        TextView miscView = (TextView) result.findViewById(R.id.item_misc);

        SearchItemInfo item = mSearchItemInfos.get(position);
        NorravioObject no = item.object;

        // Files get a MIME-based icon, snippets when the hit has any, and the modification time;
        // directories get the folder icon and hide both extra lines.
        if (no instanceof NorravioFile) {
            NorravioFile nf = (NorravioFile) no;
            iconView.setImageResource(MIMEIconIdMap
                    .getSingleton()
                    .getIconIdFromNorravioPath(nf.getPath()));
            nameView.setText(
                    getHighlightedTitle(nf.getPath().getObjectName(), mKeywords));

            if (item.contents.size() > 0) {
                contentsView.setText(getHighlightedContents(item.contents));
                contentsView.setVisibility(View.VISIBLE);
            } else {
                contentsView.setVisibility(View.GONE);
            }
            miscView.setText(nf.getModifyTime().getReadableTime());
            miscView.setVisibility(View.VISIBLE);

        } else if (no instanceof NorravioDirectory) {
            iconView.setImageResource(R.drawable.icon_folder);
            nameView.setText(getHighlightedTitle(no.getPath().getObjectName(), mKeywords));
            contentsView.setVisibility(View.GONE);
            miscView.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * Joins the snippets with "...", strips newlines and splits on <em> and </em>, so emphasized
     * text always lands at odd indices. Example: "a <em>b</em> c" gives ["a ", "b", " c"], and
     * only "b" gets the background. A snippet that starts with <em> yields an empty first slice,
     * which keeps the emphasized text at index 1.
     */
    private CharSequence getHighlightedContents(List<String> contents) {
        String content = TextUtils.join("...", contents).replace("\n", "");
        String[] slices = content.split("<em>|</em>");
        int remainder = 1;
        CharSequence[] spans = new CharSequence[slices.length];
        for (int i = 0; i < slices.length; i++) {
            SpannableString ss = new SpannableString(slices[i]);
            if (i % 2 == remainder) {
                // The same colour value is used for title matches, so both kinds of highlight look
                // alike.
                BackgroundColorSpan bgColor = new BackgroundColorSpan(-3672);
                ss.setSpan(
                        bgColor, 0, slices[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans[i] = ss;
            }
            spans[i] = ss;
        }

        return TextUtils.concat(spans);
    }

    /**
     * Marks every case-insensitive occurrence of each keyword; matches of different keywords may
     * overlap and simply stack spans. Example: keywords ["ab"] on "Abcab" highlight 0 to 2 and 3
     * to 5.
     */
    private CharSequence getHighlightedTitle(CharSequence source, String[] keywords) {
        SpannableString ss = new SpannableString(source);
        if (keywords != null) {
            for (String s : keywords) {
                // keywords are matched literally, not as regular expressions
                Pattern pattern = Pattern.compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(source);
                while (matcher.find()) {
                    BackgroundColorSpan bgColor = new BackgroundColorSpan(-3672);
                    ss.setSpan(bgColor, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * A new menu is built for each click and carries the row position, which the listener can use
     * to look up the hit through getItem.
     */
    private void showMoreActionMenu(final int position, final View anchor) {
        QuickActionMenu quickActionMenu = new QuickActionMenu(
                mContext, mQuickActionMenuListener,
                new QuickActionMenu.QuickActionMenuInfo(position));
        quickActionMenu.showQuickActionMenu(anchor);
    }
}
