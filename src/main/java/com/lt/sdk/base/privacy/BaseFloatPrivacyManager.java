/*
 * show inflates the subclass's two menus and its logo into one horizontal row attached to the
 * decor view. From then on the logo's touch listener drives all state. A tap toggles the menu on
 * the current edge. A drag moves the row by translation, and on release settle picks the nearer
 * edge, rewrites the layout params and shrinks the logo. Subclasses draw every visual state
 * through the abstract hooks, which this class calls at fixed points. An open menu closes after
 * five seconds without menu touches, unless setExpandedHasOperator(true) holds it open.
 */
package com.lt.sdk.base.privacy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 贴边悬浮窗：logo贴在屏幕左/右边缘，点击展开菜单，拖动后吸附到最近的一边。
 * 悬浮窗是加在Activity的DecorView里的一个普通View（不是单独的窗口）。
 */
public abstract class BaseFloatPrivacyManager {

    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final long AUTO_CLOSE_DELAY = 5000;

    protected Activity mActivity;
    protected String iconUrl;

    /**
     * Current edge, LEFT or RIGHT; the constructor maps any value other than LEFT to RIGHT.
     */
    private int hintLocation;
    private int locationY;
    private int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null when not shown; show and dismiss use it to tell the two states apart.
     */
    private LinearLayout floatLayout;
    private View leftView;
    private View rightView;
    private View logoView;
    private boolean menuOpened;
    private boolean expandedHasOperator;

    private float downX;
    private float downY;
    private boolean dragging;

    private final Runnable autoClose = () -> {
        // The flags are checked again when the runnable fires, so a state change after posting
        // still cancels the close.
        if (menuOpened && !expandedHasOperator) {
            closeMenu();
        }
    };

    public BaseFloatPrivacyManager(Activity activity, int marginLocation, int locationY, String icon) {
        this.mActivity = activity;
        this.hintLocation = marginLocation == LEFT ? LEFT : RIGHT;
        this.locationY = locationY;
        this.iconUrl = icon;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void show() {
        if (floatLayout != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Every touch on a menu restarts the auto-close countdown; returning false lets the menu
        // views still handle the touch.
        View.OnTouchListener menuTouch = (v, event) -> {
            scheduleAutoClose();
            return false;
        };
        leftView = getLeftView(inflater, menuTouch);
        rightView = getRightView(inflater, menuTouch);
        logoView = getLogoView(inflater);
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        logoView.setOnTouchListener(logoTouch);

        // 横向排列：[右侧菜单][logo][左侧菜单]，贴右边时展开右侧菜单，贴左边时展开左侧菜单
        int size = (int) (48 * mActivity.getResources().getDisplayMetrics().density);
        floatLayout = new LinearLayout(mActivity);
        floatLayout.setOrientation(LinearLayout.HORIZONTAL);
        floatLayout.setGravity(Gravity.CENTER_VERTICAL);
        floatLayout.addView(rightView);
        floatLayout.addView(logoView, new LinearLayout.LayoutParams(size, size));
        floatLayout.addView(leftView);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(floatLayout, layoutParams());
        // Posted to the logo's queue so shrink runs on a later main-loop pass, after the row has
        // been attached.
        logoView.post(this::shrink);
    }

    public void dismiss() {
        // Cancels a pending auto-close before detaching, so the runnable does not act on a removed
        // row.
        handler.removeCallbacks(autoClose);
        if (floatLayout != null && floatLayout.getParent() != null) {
            ((ViewGroup) floatLayout.getParent()).removeView(floatLayout);
        }
        floatLayout = null;
        menuOpened = false;
    }

    public Context getContext() {
        return mActivity;
    }

    // 悬浮窗加在Activity的DecorView里，不是应用级的窗口
    public boolean isApplictionDialog() {
        return false;
    }

    public void openOrCloseMenu() {
        if (floatLayout == null) {
            return;
        }
        if (menuOpened) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    // 菜单里打开了对话框时设为true，期间菜单不自动收起
    public void setExpandedHasOperator(boolean expandedHasOperator) {
        this.expandedHasOperator = expandedHasOperator;
        // Rescheduling cancels a pending close when the flag is true, and restarts the five-second
        // countdown when the flag is false and the menu is open.
        scheduleAutoClose();
    }

    private void openMenu() {
        menuOpened = true;
        // The logo is resized before the menu on its edge is revealed; only that edge's menu
        // opens.
        resetLogoViewSize(hintLocation, logoView);
        if (hintLocation == LEFT) {
            leftView.setVisibility(View.VISIBLE);
            leftViewOpened(logoView);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightViewOpened(logoView);
        }
        scheduleAutoClose();
    }

    private void closeMenu() {
        // The flag is cleared before shrink, which returns early while menuOpened is true.
        menuOpened = false;
        handler.removeCallbacks(autoClose);
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        leftOrRightViewClosed(logoView);
        shrink();
    }

    private void scheduleAutoClose() {
        // Removing first keeps at most one pending close in the queue.
        handler.removeCallbacks(autoClose);
        if (menuOpened && !expandedHasOperator) {
            handler.postDelayed(autoClose, AUTO_CLOSE_DELAY);
        }
    }

    private void shrink() {
        if (floatLayout == null || menuOpened) {
            return;
        }
        if (hintLocation == LEFT) {
            shrinkLeftLogoView(logoView);
        } else {
            shrinkRightLogoView(logoView);
        }
    }

    /**
     * Rebuilt from hintLocation and locationY on each call, so settle can move the row to the
     * other edge by replacing its params.
     */
    private FrameLayout.LayoutParams layoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (hintLocation == LEFT ? Gravity.LEFT : Gravity.RIGHT));
        lp.topMargin = locationY;
        return lp;
    }

    private int parentWidth() {
        View parent = (View) floatLayout.getParent();
        int width = parent == null ? 0 : parent.getWidth();
        return width > 0 ? width : mActivity.getResources().getDisplayMetrics().widthPixels;
    }

    // 拖动结束，吸附到最近的一边
    private void settle() {
        // 还没布局过时按当前贴的边估算位置
        float left = floatLayout.getWidth() > 0 ? floatLayout.getLeft() : (hintLocation == LEFT ? 0 : parentWidth());
        // Horizontal center after dragging: on a 1080 px parent, a 200 px row at left 880 dragged
        // by -600 has its center at 880 - 600 + 100 = 380. That is below 540, so it settles LEFT.
        float centerX = left + floatLayout.getTranslationX() + floatLayout.getWidth() / 2f;
        hintLocation = centerX < parentWidth() / 2f ? LEFT : RIGHT;
        // The drag offset is folded into the top margin, floored at 0: a margin of 300 dragged up
        // by 400 becomes 0.
        locationY = Math.max(0, (int) (locationY + floatLayout.getTranslationY()));
        View parent = (View) floatLayout.getParent();
        // Also capped so the row stays inside the parent, e.g. at most 1920 - 200 = 1720.
        if (parent != null && parent.getHeight() > floatLayout.getHeight()) {
            locationY = Math.min(locationY, parent.getHeight() - floatLayout.getHeight());
        }
        // Translation is cleared and the params replaced together, so the row jumps straight to
        // the chosen edge.
        floatLayout.setTranslationX(0);
        floatLayout.setTranslationY(0);
        floatLayout.setLayoutParams(layoutParams());
        dragingLogoViewOffset(logoView, false, false, 0);
        resetLogoViewSize(hintLocation, logoView);
        shrink();
    }

    private final View.OnTouchListener logoTouch = (v, event) -> {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the row itself moves during a drag, which would
                // shift view-relative coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A drag starts once the finger passes the touch slop: with a slop of 24, dx 20
                // and dy 15 give 25, which starts a drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // An open menu closes and the logo resets once, at drag start, not on every
                    // move.
                    if (menuOpened) {
                        closeMenu();
                    }
                    resetLogoViewSize(hintLocation, logoView);
                }
                if (dragging) {
                    floatLayout.setTranslationX(dx);
                    floatLayout.setTranslationY(dy);
                    // Fraction of the parent width moved, capped at 1: a dx of 540 on a 1080 px
                    // parent gives 0.5.
                    dragingLogoViewOffset(logoView, false, true, Math.min(1f, Math.abs(dx) / parentWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    openOrCloseMenu();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    };

    protected abstract View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract View getLogoView(LayoutInflater inflater);

    protected abstract void resetLogoViewSize(int hintLocation, View logoView);

    /**
     * During a drag it is called with handOnTouch true and the moved fraction; settle calls it
     * with false, false, 0.
     */
    protected abstract void dragingLogoViewOffset(View logoView, boolean shrinkIng, boolean handOnTouch, float offsetPrecent);

    public abstract void shrinkLeftLogoView(View smallView);

    public abstract void shrinkRightLogoView(View smallView);

    public abstract void leftViewOpened(View logoView);

    public abstract void rightViewOpened(View logoView);

    public abstract void leftOrRightViewClosed(View logoView);

    protected abstract void onDestoryed();
}
