/*
 * Shows search results for files and directories, one row per SearchItemInfo. setResults swaps in
 * the items and the search keywords. getView highlights every case-insensitive occurrence of any
 * keyword in the object's name. File rows also show a highlighted content snippet built by
 * buildHighlightedText and the modify time, while directory rows show only the icon and name. The
 * more button appears only when a listener is set, and it opens the share popup through
 * SearchMoreClickListener and showMoreMenu.
 */
package norravio.android.adapter;

import static norravio.android.common.Preconditions2.checkNotNull;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import norravio.android.common.IconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DataManager;
import norravio.android.model.SearchItemInfo;
import norravio.android.utils.json.JsonArray;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

public final class SearchResultAdapter extends BaseAdapter {

    private static final String TAG = SearchResultAdapter.class.getSimpleName();

    private final Context context;
    private DataManager.SearchType  searchType;
    private OnItemActionListener listener;
    private List<SearchItemInfo> items;
    /**
     * Set by setResults and set to null by clear; highlightKeywords treats null as no
     * highlighting.
     */
    private String[] keywords;

    public SearchResultAdapter(Context context, OnItemActionListener listener) {
        checkNotNull(context);
        this.context = context;
        this.listener = listener;
        items = new ArrayList<SearchItemInfo>();
    }

    public void setResults(
            DataManager.SearchType type, List<SearchItemInfo> items, String[] keywords) {
        checkNotNull(keywords);
        this.searchType = type;
        this.items = items;
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    public void clear() {
        this.keywords = null;
        // Set to a new empty list rather than null, so getCount and getItem still work after
        // clear.
        this.items = new ArrayList<SearchItemInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.search_item_info, parent, false);
        }

        ImageView moreActions = (ImageView) convertView.findViewById(R.id.image_more_actions);
        // A new listener is attached on every bind, so a recycled row reports its current
        // position.
        if (listener == null) {
            moreActions.setVisibility(View.GONE);
        } else {
            moreActions.setVisibility(View.VISIBLE);
            moreActions.setOnClickListener(new SearchMoreClickListener(this, position));
        }

        ImageView itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        TextView itemName = (TextView) convertView.findViewById(R.id.item_name);
        TextView itemContents = (TextView) convertView.findViewById(R.id.item_contents);
        TextView itemMisc = (TextView) convertView.findViewById(R.id.item_misc);
        TextView itemPath = (TextView) convertView.findViewById(R.id.item_path);

        SearchItemInfo item = items.get(position);
        NorravioObject object = item.object;
        NorravioPath path = object.getPath();

        // The path line comes from a decoded format string, with the sandbox display name as the
        // first argument and path.getNorravioPath() as the second.
        itemPath.setText(String.format(
                JsonArray.decode(""),
                path.getSandbox().getDisplayName(),
                path.getNorravioPath()
                ));

        if (object instanceof NorravioFile) {
            // search a file
            NorravioFile file = (NorravioFile) object;

            // set file icon
            itemIcon.setImageResource(IconResolver.getInstance().getIconResource(file.getPath()));

            // highlight keywords in filename
            itemName.setText(highlightKeywords(file.getPath().getObjectName(), keywords));
            // set description
            if (item.contents.size() > 0) {
                itemContents.setText(buildHighlightedText(item.contents));
                itemContents.setVisibility(View.VISIBLE);
            } else {
                // With no snippets the contents view is GONE, so the row collapses to name and
                // details.
                itemContents.setVisibility(View.GONE);
            }
            // set misc details
            itemMisc.setText(file.getModifyTime().getReadableTime());
            itemMisc.setVisibility(View.VISIBLE);
        } else if (object instanceof NorravioDirectory) {
            itemIcon.setImageResource(R.drawable.icon_folder);
            itemName.setText(highlightKeywords(object.getPath().getObjectName(), keywords));
            itemContents.setVisibility(View.GONE);
            itemMisc.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Joins the snippets with the string from k.H, strips every occurrence of the
     * JsonArray-decoded string, then splits on the k.H string again. String.split reads its
     * argument as a regex and drops trailing empty pieces.
     */
    private CharSequence buildHighlightedText(List<String> contents) {
        String joined = TextUtils.join(com.bumptech.glide.i.i.k.H(""), contents);
        joined = joined.replace(JsonArray.decode(""), "");
        String[] hlWords = joined.split(com.bumptech.glide.i.i.k.H(""));
        // pieces with even index are highlighted when the text starts with the marker,
        // otherwise pieces with odd index are highlighted
        boolean hlEven = joined.startsWith(JsonArray.decode(""));
        CharSequence[] ts = new CharSequence[hlWords.length];
        for (int i = 0; i < hlWords.length; i++) {
            SpannableString hlspan = new SpannableString(hlWords[i]);
            // For example, with hlEven false and pieces a, b, c, only b is highlighted; the span
            // colour is the same ARGB value used for name highlights.
            if (i % 2 == (hlEven ? 0 : 1)) {
                // highlight this word
                hlspan.setSpan(
                        new BackgroundColorSpan(0xfffff1a8),
                        0,
                        hlWords[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            ts[i] = hlspan;
        }
        // concat keeps the spans of each piece in the joined result.
        return TextUtils.concat(ts);
    }

    /**
     * Each keyword is quoted, so regex characters in it match literally, and matched
     * case-insensitively, with one span per match; keyword "ab" in "AbcAB" highlights 0-2 and 3-5.
     */
    private CharSequence highlightKeywords(CharSequence content, String[] keywords) {
        SpannableString hlspan = new SpannableString(content);
        if (keywords == null) {
            return hlspan;
        }
        for (String word : keywords) {
            Pattern p = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);
            while (m.find()) {
                hlspan.setSpan(
                        new BackgroundColorSpan(0xfffff1a8),
                        m.start(),
                        m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return hlspan;
    }

    /**
     * Called from SearchMoreClickListener; each call builds a new helper with the current
     * listener.
     */
    void showMoreMenu(int position, View view) {
        PositionHolder holder = new PositionHolder(position);
        new ShareMenuHelper(context, listener, holder).showPopupAnchored(view);
    }

}
