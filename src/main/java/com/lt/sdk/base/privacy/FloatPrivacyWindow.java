/*
 * Supplies the concrete views and animations for a draggable floating button driven by
 * BaseFloatPrivacyManager. The base class calls back into it for the left and right expanded
 * panels, the logo, and the drag, shrink, open and close events. Both panels and the logo load the
 * same icon, from a remote URL when one is set or otherwise from a bundled asset. Back and close
 * taps, and panel open and close events, are forwarded to the IOnItemClicked listener given at
 * construction. show(msg) displays the window and renders the message as HTML into whichever
 * back-item text views exist.
 */
package com.lt.sdk.base.privacy;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.AsyncImageUtil;
import com.lt.sdk.base.common.utils.ResourceHelper;

import java.io.InputStream;

public class FloatPrivacyWindow extends BaseFloatPrivacyManager{

    /**
     * Receives every user action; each handler calls it without a null check, so it must be
     * non-null.
     */
    IOnItemClicked itemClickedListener;
    /**
     * Kept so show(String) can fill in the message later; it stays null until getLeftView runs,
     * and rightBackText likewise until getRightView.
     */
    private TextView leftBackText;
    private TextView rightBackText;

    public FloatPrivacyWindow(Activity activity, int marginLocation, int locationY, String icon, IOnItemClicked itemClickedListener) {
        super(activity, marginLocation, locationY, icon);
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    protected View getLeftView(final LayoutInflater inflater, View.OnTouchListener listener) {
        View view = inflater.inflate(ResourceHelper.getIdentifier(mActivity,"R.layout.float_window_left"), null);
        leftBackText = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.back_item"));
        leftBackText.setOnClickListener(view1 -> itemClickedListener.onBackItemClick());
        LinearLayout layLeft = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.layLeft"));
        // An alpha of 80 out of 255 leaves the panel background roughly 31% opaque.
        layLeft.getBackground().setAlpha(80);
        FrameLayout closeItem = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.close_item"));
        // Close first toggles the menu through the base class, then notifies the listener.
        closeItem.setOnClickListener(view12 -> {
            openOrCloseMenu();
            itemClickedListener.onCloseItemClick();
        });

        ImageView imageView = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.icon"));
        loadImg(imageView);
        return view;
    }

    @Override
    protected View getRightView(final LayoutInflater inflater, View.OnTouchListener listener) {
        View view = inflater.inflate(ResourceHelper.getIdentifier(mActivity,"R.layout.float_window_right"), null);
        rightBackText = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.back_item"));
        rightBackText.setOnClickListener(view12 -> itemClickedListener.onBackItemClick());
        LinearLayout layRight = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.layRight"));
        layRight.getBackground().setAlpha(80);
        FrameLayout closeItem = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.close_item"));
        closeItem.setOnClickListener(view1 -> {
            openOrCloseMenu();
            itemClickedListener.onCloseItemClick();
        });
        ImageView imageView = view.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.icon"));
        loadImg(imageView);
        return view;
    }

    @Override
    protected View getLogoView(final LayoutInflater inflater) {
        View logoView = inflater.inflate(ResourceHelper.getIdentifier(mActivity,"R.layout.float_window_logo"), null);
        ImageView imageView = logoView.findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.logo"));
        loadImg(imageView);
        return logoView;
    }

    // loads the icon from the configured url, or falls back to the bundled asset
    private void loadImg(ImageView imageView){
        // A non-empty URL starts an async download whose result is set on the image; the return
        // skips the asset fallback.
        if(iconUrl != null && !"".equals(iconUrl)){
            new AsyncImageUtil(mActivity,iconUrl) {
                @Override
                public void onReceived(Drawable result) {
                    imageView.setImageDrawable(result);
                }
            }.execute();
            return;
        }
        // try-with-resources closes the asset stream; if opening or decoding fails, the stack
        // trace is printed and the image is left unchanged.
        try (InputStream in = mActivity.getAssets().open("floating.png")) {
            Drawable drawable = Drawable.createFromStream(in, null);
            imageView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void resetLogoViewSize(int hintLocation, View logoView) {
        // Stops any running animation and restores translation, scale and alpha, undoing a shrink.
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1);
        logoView.setScaleY(1);
        logoView.setAlpha(1);
    }

    @Override
    protected void dragingLogoViewOffset(final View logoView, boolean shrinkIng, boolean handOnTouch, float offsetPrecent) {
        // The reset is skipped only while shrinking with a positive offset, which keeps the shrink
        // translation; in every other case the logo returns to full size and position.
        if (!(shrinkIng && offsetPrecent > 0)) {
            logoView.setTranslationX(0);
            logoView.setScaleX(1);
            logoView.setScaleY(1);
        }
        // Rotation is 360 times the offset, so 0.25 gives 90 degrees; while a finger is down it is
        // applied only on API 21 and above.
        if (handOnTouch) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                logoView.setRotation(360 * offsetPrecent);
            }
        } else {
            logoView.setRotation(360 * offsetPrecent);
        }
    }

    @Override
    public void shrinkLeftLogoView(View smallView) {
        Log.i("开始执行left操作"+smallView.getWidth());
        // Integer math moves the logo two thirds of its width off the left edge: width 90 gives
        // 90/3*2 = 60, so -60 px, and width 100 gives 66.
        smallView.setTranslationX(-smallView.getWidth() / 3 * 2);
        smallView.setAlpha(0.7f);
    }

    @Override
    public void shrinkRightLogoView(View smallView) {
        Log.i("开始执行Right操作"+smallView.getWidth());
        // Mirrors the left shrink with a positive offset, so the logo slides off the right edge
        // and is dimmed to 0.7 alpha.
        smallView.setTranslationX(smallView.getWidth() / 3 * 2);
        smallView.setAlpha(0.7f);
    }

    @Override
    public void leftViewOpened(View logoView) {
        // Both sides report the same onExpand, so the listener cannot tell which panel opened.
        itemClickedListener.onExpand();
    }

    @Override
    public void rightViewOpened(View logoView) {
        itemClickedListener.onExpand();
    }

    @Override
    public void leftOrRightViewClosed(View logoView) {
        itemClickedListener.onClose();
    }

    @Override
    protected void onDestoryed() {
        // Dismisses only when the window is an application dialog whose context is an Activity.
        if (isApplictionDialog() && getContext() instanceof Activity) {
            dismiss();
        }
    }
    public void show(String msg){
        super.show();
        if (leftBackText != null) {
            // API 24 and above use the flags overload; 0 is the legacy parsing mode, matching the
            // older single-argument call.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                leftBackText.setText(Html.fromHtml(msg, 0));
            } else {
                leftBackText.setText(Html.fromHtml(msg));
            }
        }
        if (rightBackText != null) {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                rightBackText.setText(Html.fromHtml(msg, 0));
            } else {
                rightBackText.setText(Html.fromHtml(msg));
            }
        }
    }

    /**
     * Callback contract: back and close taps, plus panel expand and collapse events.
     */
    public interface IOnItemClicked {
        void onBackItemClick();
        void onCloseItemClick();
        void onExpand();
        void onClose();
    }

}
