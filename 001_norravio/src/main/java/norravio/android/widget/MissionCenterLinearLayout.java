/*
 * Hosts a floating menu view that is inflated once on demand and placed by hand near the top
 * right, with a bubble inside it. onSizeChanged records the size that onLayout uses to position
 * the menu, and the boolean fields let repeated show or hide calls return early. The first time
 * the menu becomes visible, a bounce animation may run, depending on a campaign preference.
 */
package norravio.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import norravio.android.R;
import norravio.android.v2.ui.campaign.CampaignPrefKeys;

/**
 * 积分任务中心悬浮按钮布局.
 */
public class MissionCenterLinearLayout extends FrameLayout {

    /**
     * Allows the bounce at most once per instance.
     */
    private boolean firstShow = true;
    private boolean menuVisible;
    private boolean bubbleVisible;

    /**
     * 按钮距离顶部的偏移, 按钮会相对本view的3.5%位置再增加topOffset偏移
     */
    int topOffset;

    private View menuView;


    private int layoutWidth;
    private int layoutHeight;

    Clickable listener;

    public MissionCenterLinearLayout(Context context) {
        super(context);
    }

    public MissionCenterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MissionCenterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWidth = w;
        layoutHeight = h;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (menuVisible && menuView != null) {
            int mw = menuView.getMeasuredWidth(), mh = menuView.getMeasuredHeight();
            // The right edge sits at 88% of the width and the top at 3.5% of the height. On 1080 x
            // 1920 with a 150 x 150 menu, sx = 950 - 150 = 800 and sy = 67, so the menu spans
            // 800..950 and 67+topOffset..217+topOffset.
            int sx = (int) (0.88 * layoutWidth) - mw; // 右侧占88%位置处, 减去图片宽度
            int sy = (int) (0.035 * layoutHeight); // 顶部占3.5%位置处

            menuView.layout(sx, sy + topOffset, sx + mw, sy + +mh + topOffset);
        }
    }

    private void startBounceAnimation() {
        if (this.menuView == null) return;

        // Produces values from -100 up to 0 over 800 ms with bounce easing, each passed to the
        // listener built on this layout.
        ValueAnimator a = ValueAnimator.ofInt(-100, 0);
        a.setDuration(800);
        a.setInterpolator(new BounceInterpolator());
        a.addUpdateListener(new MissionCenterUpdateListener(this));
        a.start();
    }

    public void showMenu(int drawableId) {
        // Only the first call inflates; later calls are ignored, even with a different drawable.
        if (menuView != null) return;
        // Inflating against this parent without attaching gives the menu this layout's params
        // before addView.
        menuView = LayoutInflater.from(getContext())
                .inflate(R.layout.partial_mission_center_menu_view,
                         this,
                         false);
        if (menuView == null) return;

        addView(menuView);
        ImageView imageView = (ImageView) menuView.findViewById(R.id.missionCenter);
        imageView.setImageResource(drawableId);
        // Starts hidden while menuVisible is still false, so setMenuVisible(true) is what shows
        // it.
        menuView.setVisibility(View.GONE);
        // Covers the case where the listener was set before the menu existed;
        // setOnMenuClickListener covers the other order.
        if (listener != null) {
            menuView.setOnClickListener(new MissionCenterClickListener(this));
        }
    }

    public void setMenuVisible(boolean visible) {
        if (menuView == null || visible == menuVisible) return;
        menuVisible = visible;
        menuView.setVisibility(visible ? VISIBLE : GONE);

        // Bounces only when showing, when the preference check returns false and when it has not
        // bounced before.
        if (menuVisible && !CampaignPrefKeys.Companion.isFirstShowMissionMenu() && firstShow) {
            firstShow = false;
            startBounceAnimation();
        }

    }

    public void showBubble(int drawableId) {
        if (menuView == null) {
            return;
        }
        View bubble = menuView.findViewById(R.id.bubble);
        bubble.setVisibility(VISIBLE);
        bubble.setBackgroundResource(drawableId);

        // Records the bubble as shown and stores false for the mission hint preference.
        bubbleVisible = true;
        CampaignPrefKeys.Companion.setShowMissionHint(false);
        bubble.setOnClickListener(new HideOnClickListener(this));
    }


    public void setBubbleVisible(boolean visible) {
        // Does nothing when the state already matches or before showMenu has inflated the menu.
        if (visible == bubbleVisible || menuView == null) return;
        View bubble = menuView.findViewById(R.id.bubble);
        if (bubble == null) return;
        bubble.setVisibility(visible ? VISIBLE : GONE);
        bubbleVisible = visible;
    }

    public void setOnMenuClickListener(Clickable listener) {
        this.listener = listener;
        if (menuView != null && listener != null) {
            menuView.setOnClickListener(new MissionCenterClickListener(this));
        }
    }
}
