/*
 * Shows a PDF as two stacked PdfWidgetCompact views: the background widget, which takes "reflow"
 * files, sits under the masked foreground widget, which takes "origin" files. Toggling folds the
 * foreground away with a shrinking circular reveal centred on the toggle button, then hides it and
 * shows the button; expanding reverses this. is_animating ignores toggles while an animation runs,
 * and isFold records that the background is showing. The background widget reports back to this
 * layout through the listener methods at the end, and showOrigin expands the foreground if needed
 * before passing the call on to it as JavaScript.
 */
package norravio.android.pdf2htmlex;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class PdfPreviewLayout extends FrameLayout implements PDFWidget.OnStateChangeListener {
    private PdfWidgetCompact foregroundWeb;
    private PdfWidgetCompact backgroundWeb;

    private Button toggleButton;

    /**
     * Used as the length of both reveal animations, so folding and expanding take the same time.
     */
    private final int ANIMATION_DURATION = 300; // ms
    private int toggleWH = 0;
    private int toggleMarginRight = 0;
    private int toggleMarginTop = 0;

    /**
     * Cached reveal geometry in pixels; a zero centre X or start radius makes configParams
     * recompute it from the measured size on the next toggle.
     */
    private int circularEndRadius = 0;
    private int circularStartRadius = 0;
    private int circularCenterX = 0;
    private int circularCenterY = 0;

    private volatile boolean is_animating = false;
    private volatile boolean isFold = false;
    private String foreFilePath = null;
    private String backFilePath = null;

    public PdfPreviewLayout(Context context) {
        super(context);
        init(context);
    }

    public PdfPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PdfPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Views added later draw on top, so adding the background first puts the foreground above it.
     */
    private void init(Context context) {
        toggleWH = dp2px(50);
        toggleMarginRight = dp2px(20);
        circularEndRadius = dp2px(10);
        foregroundWeb = new PdfWidgetCompact(context);
        foregroundWeb.addMaskView(context);

        backgroundWeb = new PdfWidgetCompact(context);
        backgroundWeb.getPdfWidget().setOnStateChangeListener(this);

        addView(backgroundWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(foregroundWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing once the button exists, so it can be called from several places; the button
     * stays GONE until a fold finishes.
     */
    private void addToggleButton(Context context) {
        if (toggleButton != null) return;
        toggleButton = new Button(context);
        toggleButton.setText("原文");
        toggleButton.setBackgroundResource(R.drawable.bg_pdf_toggle_button);
        toggleButton.setOnClickListener(view -> toggleControl());
        LayoutParams params = new LayoutParams(toggleWH, toggleWH);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = toggleMarginRight;
        params.topMargin = toggleMarginTop;
        toggleButton.setVisibility(GONE);
        addView(toggleButton, params);
    }

    public void loadForeUrl(String url) {
        if (!TextUtils.isEmpty(url) && foregroundWeb != null) {
            foregroundWeb.loadUrl(url);
        }
    }

    public void loadBackUrl(String url) {
        if (!TextUtils.isEmpty(url) && backgroundWeb != null) {
            backgroundWeb.loadUrl(url);
        }
    }

    public boolean loadForeFileResource(String foreFile) {
        if (!TextUtils.isEmpty(foreFile) && foregroundWeb != null) {
            // The top margin is only reset when no button exists yet, so an offset already applied
            // by setTopAndBottomOffset is kept.
            if (toggleButton == null) {
                toggleMarginTop = toggleMarginRight;
                addToggleButton(getContext());
            }

            //预加载原文显示
            this.foreFilePath = foreFile;
            return foregroundWeb.initPDFWidget(foreFile, "origin");
        }
        return false;
    }

    public boolean loadBackFileResource(String backFile) {
        if (!TextUtils.isEmpty(backFile) && backgroundWeb != null) {
            //预加载流式阅读
            this.backFilePath = backFile;
            return backgroundWeb.initPDFWidget(backFile, "reflow");
        }
        return false;
    }

    /**
     * Acts only while folded, because only then is the background widget the one on screen.
     */
    public void increaseForeFontSize() {
        //对后者进行修改
        if (isFold && backgroundWeb != null) {
            backgroundWeb.getPdfWidget().increaseFontSize();
        }
    }

    public void reduceForeFontSize() {
        if (isFold && backgroundWeb != null) {
            backgroundWeb.getPdfWidget().reduceFontSize();
        }
    }

    public void clearForeWebState() {
        if (foregroundWeb == null) return;
        foregroundWeb.loadUrl("javascript:autoRemoveSelectMark();");
    }

    /**
     * Before the first fold, a missing background file is filled with the foreground file in
     * "reflow" mode; nothing happens if there is no foreground file or a background file is
     * already set.
     */
    private void initBackResource() {
        if (backgroundWeb == null) return;
        if (TextUtils.isEmpty(foreFilePath)) return;
        if (!TextUtils.isEmpty(backFilePath)) return;
        loadBackFileResource(foreFilePath);
    }

    /**
     * The circle shrinks from the full-size radius to 10dp around the button centre, and the
     * foreground is set GONE only at the end, so the background shows through as it shrinks.
     */
    private void startFold() {
        configParams();
        is_animating = true;
        foregroundWeb.loadUrl("javascript:clearLocate();");
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(foregroundWeb, circularCenterX, circularCenterY, circularStartRadius, circularEndRadius);
        circularReveal.setDuration(ANIMATION_DURATION);
        circularReveal.setInterpolator(new LinearOutSlowInInterpolator());
        circularReveal.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                foregroundWeb.showMask();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                foregroundWeb.setVisibility(GONE);
                toggleButton.setVisibility(VISIBLE);
                is_animating = false;
                isFold = true;
            }
        });
        circularReveal.start();
        // Runs right after start() returns, without waiting for the animation to end.
        clearForeWebState();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dropping the cached centre and radius makes the next toggle measure the new size again.
        circularCenterX = 0;
        circularStartRadius = 0;
    }

    private void configParams() {
        if (circularCenterX == 0) {
            // Example at density 3 on a 1080x1920 view with no offset: toggleWH 150 and margins 60
            // give centre (1080-60-75, 60+75) = (945, 135), and the start radius is max(1080,
            // 1920) = 1920.
            circularCenterX = getMeasuredWidth() - toggleMarginRight - toggleWH / 2;
            circularCenterY = toggleMarginTop + toggleWH / 2;
        }
        if (circularStartRadius == 0) {
            circularStartRadius = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private void startExpand() {
        configParams();
        is_animating = true;
        // The view must be visible before the reveal starts, so that the circle can grow from 10dp
        // back to the full radius.
        foregroundWeb.setVisibility(VISIBLE);
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(foregroundWeb, circularCenterX, circularCenterY, circularEndRadius, circularStartRadius);
        circularReveal.setDuration(ANIMATION_DURATION);
        circularReveal.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                toggleButton.setVisibility(GONE);
                foregroundWeb.hideMask();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                is_animating = false;
                isFold = false;
            }
        });
        circularReveal.start();
    }

    public void toggleControl() {
        // Toggles during an animation are ignored rather than queued.
        if (is_animating) return;
        if (isFold) {
            startExpand();
        } else {
            // Fills in the background file before folding so there is reflow content behind the
            // foreground.
            initBackResource();
            startFold();
        }
    }

    public void setTopAndBottomOffset(int topOffset, int bottomOffset) {
        if (foregroundWeb != null) {
            foregroundWeb.setTopAndBottomOffset(topOffset, bottomOffset);
        }
        if (backgroundWeb != null) {
            backgroundWeb.setTopAndBottomOffset(topOffset, bottomOffset);
        }
        // The button moves down by the top offset; calling this before any file is loaded also
        // creates the button.
        toggleMarginTop = toggleMarginRight + topOffset;
        addToggleButton(getContext());
        LayoutParams toggleParams = (LayoutParams) toggleButton.getLayoutParams();
        toggleParams.topMargin = toggleMarginTop;
        toggleButton.setLayoutParams(toggleParams);
        // Clears the cached centre so the next reveal uses the new button position.
        circularCenterX = 0;
    }

    public int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to nearest: 50dp at density 2.625 gives 131.25 + 0.5
        // = 131.75, which becomes 131.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void release() {
        // The child views are detached before each widget is released, and the paths are cleared
        // so a later fold will not reuse the old foreground file.
        removeAllViews();
        if (foregroundWeb != null) {
            foregroundWeb.release();
        }
        if (backgroundWeb != null) {
            backgroundWeb.release();
        }
        foreFilePath = null;
        backFilePath = null;
    }

    @Override
    public void showOrigin(String name, String path, String page, String side, String bbox) {
        if (foregroundWeb == null) return;
        // Posted to the foreground's message queue, so both the expand and the loadUrl happen in a
        // later pass of that queue.
        foregroundWeb.post(() -> {
            if (isFold) {
                startExpand();
            }
            // Only name is wrapped in quotes; path, page, side and bbox go into the script as they
            // are, so they must already be valid JavaScript expressions.
            foregroundWeb.loadUrl(String.format("javascript:showOrigin('%s', %s, %s, %s, %s);", name, path, page, side, bbox));
        });
    }

    @Override
    public void onDetailsDialogChange(boolean isShow) {
    }

}
