/*
 * A single row of the section list, inflated from item_list_section, with an icon, a title, an
 * optional summary, a head bar and a divider line. It has two modes: the normal section content,
 * or a show-all view that replaces that content. NSListView drives the row through the setters,
 * switches its last row into show-all mode and registers itself as the retry listener, so a tap on
 * show-all calls back into NSListView. The sizing setters apply fixed values and have no way to
 * undo them.
 */
package norravio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import norravio.android.R;
import norravio.android.utils.UiUtils;

public class NSListSectionView extends FrameLayout {
    private TextView summaryView;
    private TextView titleView;
    private ImageView iconView;
    private ConstraintLayout rootLayout;
    private View showAllView;
    private Group sectionGroup;
    private OnRetryListener listener;
    private View headBarView;
    private View partLineView;

    public NSListSectionView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public NSListSectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NSListSectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Inflates with this view as the parent, so the layout's children become children of this
     * FrameLayout. Every view field is looked up here; only setShowAll and isSectionVisible check
     * them for null.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_list_section, this);
        headBarView = findViewById(R.id.headBar);
        rootLayout = (ConstraintLayout) findViewById(R.id.msRoot);
        showAllView = findViewById(R.id.showAll);
        sectionGroup = (Group) findViewById(R.id.section);
        iconView = (ImageView) findViewById(R.id.imgRes);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        partLineView = findViewById(R.id.partLine);
    }

    /**
     * When both views exist, this toggles between the show-all view and the section group so that
     * exactly one is visible. The click listener is attached only when showing, and it stays
     * attached after switching back.
     */
    public void setShowAll(boolean show) {
        if (null == showAllView || null == sectionGroup) {
            return;
        }
        showAllView.setVisibility(show ? VISIBLE : GONE);
        sectionGroup.setVisibility(show ? GONE : VISIBLE);
        if (show) {
            showAllView.setOnClickListener(this::onShowAllClick);
        }
    }

    /**
     * Without a listener the tap does nothing.
     */
    private void onShowAllClick(View v) {
        if (null == listener) {
            return;
        }
        listener.onRetry();
    }

    /**
     * NSListView calls this to ignore row taps while the show-all view covers the content.
     */
    public boolean isSectionVisible() {
        return sectionGroup != null && sectionGroup.getVisibility() == VISIBLE;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Only ever makes the summary visible; nothing in this class hides it again.
     */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(VISIBLE);
    }

    public void setIconResource(int iconResource) {
        iconView.setImageResource(iconResource);
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public void setTitleSize() {
        // setTextSize(float) takes scaled pixels, so this is a fixed 14sp.
        titleView.setTextSize(14f);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRootHeight() {
        // A fixed height of 64dp, converted to pixels.
        int height = UiUtils.dpToPx(64f);
        ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
        lp.height = height;
        rootLayout.setLayoutParams(lp);
    }

    public void setIconSize() {
        int size = UiUtils.dpToPx(40f);
        // The cast requires the icon to sit inside a ConstraintLayout in the inflated layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        iconView.setLayoutParams(layoutParams);
    }

    public void showHeadBar() {
        headBarView.setVisibility(VISIBLE);
    }

    public void setPartLineVisible(boolean visible){
        partLineView.setVisibility(visible?VISIBLE:GONE);
    }
}
