/*
 * Wraps one content child with a centred column of progress bar, message and button. setStatus
 * picks which of these and the content are visible, filling the message and button from a text
 * config or, when none was set, a shared default. The column is built in the constructor and the
 * layout starts in the loading state; the content child is found only at layout time, as the first
 * child that is not the column. The text setters create a per-instance config when needed and
 * return this so calls can chain.
 */
package norravio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Preconditions;

import norravio.android.push.StringDecoder;

public class LoadingLayout
        extends FrameLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_RETRY = 3;
    public static final int STATUS_LOADING = 4;

    /**
     * Holds the last value passed to setStatus, including values that match no case.
     */
    int status = -1;

    private Context context;

    private ProgressBar progressBar;
    private View contentView;
    private LinearLayout container;
    private TextView messageView;
    private Button retryButton;
    private LoadingLayoutConfig texts;
    OnChildClickListener listener;

    /**
     * Shared by every instance and never changed by the setters here, since they create their own
     * config first.
     */
    private static LoadingLayoutConfig DEFAULT_TEXTS = new LoadingLayoutConfig();

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews, which builds every child with this context.
        this.context = context;
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // contentView stays null until the first layout, so a setStatus before that leaves the
        // content untouched; the lookup repeats on each layout while there is no content child.
        if (contentView == null) {
            findContentView();
        }
    }

    private void findContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The column is added in the constructor, before any inflated children, so it is
                // skipped and the first other child becomes the content; any further children are
                // never toggled.
                if (child.equals(container)) {
                    continue;
                }
                contentView = child;
                break;
            }
        }
    }

    /**
     * 设置按钮监听
     */
    public void setOnRetryListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public void setTexts(LoadingLayoutConfig texts) {
        // A null config throws NullPointerException; the new texts appear only at the next
        // setStatus call.
        this.texts = Preconditions.checkNotNull(texts, StringDecoder.decode(""));
    }

    public void setStatus(int status) {
        this.status = status;
        LoadingLayoutConfig texts = (this.texts != null) ? this.texts : DEFAULT_TEXTS;
        // Values other than the five constants match no case: status is recorded, but no
        // visibility changes.
        switch (status) {
            case STATUS_NORMAL:
                setContentVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case STATUS_EMPTY:
                setContentVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                messageView.setText(texts.getEmptyText());
                break;
            // RETRY shows the no-network text and button, while FAILED below uses the error pair.
            case STATUS_RETRY:
                setContentVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                messageView.setText(texts.getNoNetworkText());
                retryButton.setText(texts.getNoNetworkButton());
                break;
            case STATUS_FAILED:
                setContentVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                messageView.setText(texts.getErrorText());
                retryButton.setText(texts.getErrorButton());
                break;
            // LOADING keeps the message visible under the spinner.
            case STATUS_LOADING:
                setContentVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                messageView.setText(texts.getLoadingText());
                break;
        }
    }

    private void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * Each setter edits the instance config, which is the object passed to setTexts if there was
     * one; the visible text updates only at the next setStatus.
     */
    public LoadingLayout setLoadingTextResource(int textResId) {
        ensureTexts();
        texts.withLoadingText(textResId);
        return this;
    }

    public LoadingLayout setEmptyTextResource(int txtResId) {
        ensureTexts();
        texts.withEmptyText(txtResId);
        return this;
    }

    public LoadingLayout setFailedTextResource(int textResId) {
        ensureTexts();
        texts.withErrorText(textResId);
        return this;
    }

    /**
     * Sets the error button text shown for STATUS_FAILED.
     */
    public LoadingLayout setRetryTextResource(int textResId) {
        ensureTexts();
        texts.withErrorButton(textResId);
        return this;
    }

    /**
     * Sets the no-network message used by STATUS_RETRY.
     */
    public LoadingLayout setErrorTextResource(int textResId) {
        ensureTexts();
        texts.withNoNetworkText(textResId);
        return this;
    }

    /**
     * Sets the button text used by STATUS_RETRY.
     */
    public LoadingLayout setButtonTextResource(int textResId) {
        ensureTexts();
        texts.withNoNetworkButton(textResId);
        return this;
    }

    private void ensureTexts() {
        if (texts == null) {
            texts = new LoadingLayoutConfig();
        }
    }

    /**
     * 初始化子View
     */
    private void initViews() {
        // The column fills the layout and centres its children, which stack top to bottom in the
        // order added: progress bar, message, button.
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        container = new LinearLayout(context);
        container.setLayoutParams(containerParams);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);

        // 初始化ProgressBar
        LinearLayout.LayoutParams pogressBarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(pogressBarParams);
        container.addView(progressBar);

        // 初始化消息提示
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        messageView = new TextView(context);
        messageView.setLayoutParams(messageParams);
        container.addView(messageView);

        // 初始化按钮
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        retryButton = new Button(context);
        retryButton.setLayoutParams(retryParams);
        container.addView(retryButton);
        retryButton.setOnClickListener(new RetryClickListener(this));

        addView(container);
        // Runs after all three views exist, since setStatus sets their visibility; the content
        // child is not known yet at this point.
        setStatus(STATUS_LOADING);
    }

}
