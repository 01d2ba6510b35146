/*
 * Shows a non-cancelable consent prompt that can list requested permissions as a one-row icon grid
 * and shows tappable privacy-policy and user-agreement links. A static showDialog fills the
 * fields, then doShow opens an internal AlertDialog, installs the layout in its window and calls
 * initViews to wire the buttons and text. Accepting closes the AlertDialog and calls
 * listener.onAgreed. Declining shows a tip and, two seconds later, finishes the activity and ends
 * the process. The overridden dismiss closes the AlertDialog rather than this Dialog.
 */
package com.lt.sdk.base.dpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.dpp.utils.PermissionGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class U8ProtocolDialog extends Dialog {


    private List<U8PermissionInfo> permissions;
    private String protocolUrl;
    private String userUrl;
    /**
     * Defaults to empty so initViews takes the single-link branch unless a second URL is supplied
     * here or split out of protocolUrl.
     */
    private String userAgreementUrl = "";
    private String orientation;
    private String customProtocolDesc;//自定义显示协议描述，当不为空的时候使用
    private IProtocolListener listener;
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;
    /**
     * When false, and the layout has the protocol tip block, that block is hidden and the
     * permission-only title is used.
     */
    private boolean showProtocol;
    /**
     * The window actually shown; it is created in the constructor and its content is replaced in
     * doShow.
     */
    private AlertDialog alertDialog;
    private Activity context;


    /**
     * Fills every field used by initViews, including the permission list; unlike the other
     * overload, it shows the dialog even when listener is null.
     */
    public static void showDialog(Activity activity, boolean showProtocol, String protocolUrl, String userAgreementUrl, String orientation, List<U8PermissionInfo> permissions, IProtocolListener listener) {
        U8ProtocolDialog d = new U8ProtocolDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.u8_permission_dialog"));
        d.listener = listener;
        d.permissions = permissions;
        d.protocolUrl = protocolUrl;
        d.userAgreementUrl = userAgreementUrl;
        d.orientation = orientation;
        d.showProtocol = showProtocol;

        d.doShow();
    }

    /**
     * Passes no permission list, so the grid section is hidden, and always shows the protocol
     * block; with a null listener it returns before anything is shown.
     */
    public static void showDialog(Activity activity, String protocolUrl, String orientation, String customProtocolDesc, IProtocolListener listener) {
        Log.d("show permission dialog. the protocol url is :" + protocolUrl + ";customProtocolDesc is:" + customProtocolDesc);
        U8ProtocolDialog d = new U8ProtocolDialog(activity, ResourceHelper.getIdentifier(activity, "R.style.u8_permission_dialog"));
        d.listener = listener;
        d.protocolUrl = protocolUrl;
        d.orientation = orientation;
        d.customProtocolDesc = customProtocolDesc;
        d.showProtocol = true;
        if (listener == null) {
            return;
        }

        d.doShow();
    }


    public U8ProtocolDialog(Activity context, int defStyle) {
        super(context, defStyle);
        this.context = context;

        alertDialog = new AlertDialog.Builder(context).create();
        // Together with the next line, Back and taps outside cannot close the prompt, so only the
        // two buttons end it.
        alertDialog.setCancelable(false); // This blocks the 'BACK' button
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doShow() {
        // AlertDialog installs its own layout when first shown, so the window content is replaced
        // only after show().
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float f = 0.9f;
        if ("landscape".equalsIgnoreCase(orientation)) {
            f = 0.6f;
        }
        // Example: a 1080 px wide screen gives 972 px in portrait (0.9) and 648 px in landscape
        // (0.6).
        params.width = (int) (dm.widthPixels * f);
        alertDialog.getWindow().setAttributes(params);


        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.u8_protocol2_dialog_layout"));


        // Width and height become MATCH_PARENT after the content is set, replacing the ratio-based
        // width set above.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        initViews(window);
    }

    private void initViews(Window window) {
        final Button btn = (Button) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_ok");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRequestPermission();
            }
        });
        Button btnCancel = (Button) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_cancel");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ResourceHelper.showTip(context, "R.string.u8_permission_exit_tip");
                exitGame();
            }
        });
        // protocolUrl must be non-null; "a,b" sets protocolUrl to a and userAgreementUrl to b,
        // while a value without a comma leaves both as they were.
        String[] urlStr = protocolUrl.split(",");
        if (urlStr.length >= 2) {
            protocolUrl = urlStr[0];
            userAgreementUrl = urlStr[1];
        }
        TextView title = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_permission_title");
        LinearLayout protocolLayout = (LinearLayout) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_tip_layout");
        // If the tip layout is absent, the else branch runs and the confirm title is shown even
        // when showProtocol is false.
        if (!showProtocol && protocolLayout != null) {//不展示协议信息
            title.setText(ResourceHelper.getString(context, "R.string.u8_permission_title"));
            protocolLayout.setVisibility(View.GONE);
            Log.d("initViews, not show showProtocol, exchange title");
        } else {
            title.setText(ResourceHelper.getString(context, "R.string.u8_permission_confirm_title"));
            Log.d("initViews, show Protocol");
        }


        TextView desc = (TextView) ResourceHelper.getViewByWindow(window, "R.id.txt_permission_desc");
        RelativeLayout content = (RelativeLayout) ResourceHelper.getViewByWindow(window, "R.id.u8_permission_content");
        // A null or empty list hides both the description and the grid, so the adapter and its
        // data are never built.
        if (permissions != null && permissions.size() > 0) {
            Log.d("initViews, show permission");
            desc.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            permissionLst = new ArrayList<>();
            // The adapter is created over the still-empty list; generateData fills it before
            // setAdapter attaches the adapter to the grid.
            final PermissionGridAdapter permissionGridAdapter = new PermissionGridAdapter(getContext(), permissionLst);

            generateData();
            GridView gridView = (GridView) ResourceHelper.getViewByWindow(window, "R.id.u8_permission_gridview");
            doScreenAdaptation(gridView);
            gridView.setAdapter(permissionGridAdapter);
        } else {
            desc.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            Log.d("initViews, permission is null,not show permission list");
        }

        TextView protocolName = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_tip_text");
        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        protocolName.setMovementMethod(LinkMovementMethod.getInstance());
        if (userAgreementUrl == null || userAgreementUrl.isEmpty()) {//单协议，只显示隐私协议
            Log.d("initViews, only show protocol");
            SpannableString spannableString = new SpannableString(customProtocolDesc == null || customProtocolDesc.isEmpty()
                    ? ResourceHelper.getString(context, "R.string.u8_permission_confirm_txt4") : customProtocolDesc);
            // The text must contain 《 before 》; the span runs from the first 《 through the first
            // 》, e.g. 《 at index 4 and 》 at 9 give the range 4 to 10.
            spannableString.setSpan(new ProtocolClickableSpan(context, protocolUrl.trim()), spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4EADE7")), spannableString.toString().indexOf("《"), spannableString.toString().indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            protocolName.setText(spannableString);
        } else {
            Log.d("initViews, show protocol and userAgreement");
            // Builds the prefix string followed by two bracketed titles, each with its own click
            // and color span. Example: with a 10-character prefix, the user span covers 10 to 16,
            // the joining character sits at 16 and the privacy span covers 17 to 23.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(ResourceHelper.getString(context, "R.string.u8_permission_confirm_txt3"));
            // 为协议的文本设置(用户协议、隐私政策协议) 对应的超链接
            int start = stringBuilder.length();
            stringBuilder.append("《用户协议》");
            int end = stringBuilder.length();
            //设置用户协议点击事件
            stringBuilder.setSpan(new UserClickableSpan(context, userAgreementUrl.trim()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //用户协议的字体设置颜色
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4EADE7")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            stringBuilder.append("和");
            start = stringBuilder.length();
            stringBuilder.append("《隐私政策》");
            end = stringBuilder.length();

            //设置隐私协议点击事件
            stringBuilder.setSpan(new ProtocolClickableSpan(context, protocolUrl.trim()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //隐私政策协议的字体设置颜色
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4EADE7")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            stringBuilder.append("。");
            protocolName.setText(stringBuilder);
        }

    }

    /**
     * SpannableString添加内部点击事件
     */
    private static class ProtocolClickableSpan extends ClickableSpan {
        private Activity activity;
        private String url;

        /**
         * Holds the activity so the tap can open the policy page from it.
         */
        public ProtocolClickableSpan(Activity acty, String url) {
            activity = acty;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the privacy policy page for the trimmed URL through U8ProtocolActivity.
            U8ProtocolActivity.showProtocol(activity, url);
        }


        /**
         * Left empty so ClickableSpan's default link color and underline are not applied, leaving
         * the ForegroundColorSpan color without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * SpannableString添加内部点击事件
     */
    private static class UserClickableSpan extends ClickableSpan {
        private Activity activity;
        private String url;

        public UserClickableSpan(Activity acty, String url) {
            activity = acty;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the user agreement page instead of the privacy policy page.
            U8ProtocolActivity.showUserAgreement(activity, url);
        }


        /**
         * Empty for the same reason as the privacy span: no default link styling.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    private void exitGame() {
        // The two-second delay on the main looper leaves the exit tip visible before the activity
        // is finished and System.exit(0) ends the process; any exception is only printed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, 2000);
    }

    private void doRequestPermission() {
        // The prompt is closed before the listener runs, so onAgreed sees it already dismissed.
        dismiss();
        if (listener != null) {
            listener.onAgreed();
        }

    }

    private void generateData() {
        for (U8PermissionInfo info : permissions) {
            // The icon name comes from the lowercased group, e.g. group "STORAGE" gives
            // "R.drawable.U8_storage", and the label from getCname.
            PermissionGridAdapter.PermissionItemData item = new PermissionGridAdapter.PermissionItemData("R.drawable.U8_" + info.getGroup().toLowerCase(), info.getCname());
            permissionLst.add(item);
        }
    }

    /**
     * Sizes the grid as one row with one column per item. Example: 3 items at density 2.0 give a
     * grid width of (80+4)*3*2 = 504 px and a column width of 160 px. The extra 4 dp per item
     * covers the 3 px horizontal spacing, and NO_STRETCH keeps the columns at that width.
     */
    private void doScreenAdaptation(GridView gridView) {
        int itemWidth = 80;//图标ITEM大小/dp
        int size = permissionLst.size();

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float scale = dm.density;

        int gridLayoutWidth = (int) ((itemWidth + 4) * size * scale);
        int gridViewItemWidth = (int) (itemWidth * scale);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        //设置ITEM大小
        gridView.setColumnWidth(gridViewItemWidth);
        //设置GRIDVIEW所有水平方向上的间距
        gridView.setHorizontalSpacing(3);
        gridView.setStretchMode(GridView.NO_STRETCH);
        //列数
        gridView.setNumColumns(size);
    }

    @Override
    public void dismiss() {
        // The AlertDialog is created in the constructor, so this check only guards the case where
        // it is missing.
        if (alertDialog == null) {
            return;
        }
        // Closes only the AlertDialog, not this Dialog; any exception while dismissing is printed
        // and swallowed, so both buttons carry on after it.
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
