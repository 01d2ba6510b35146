/*
 * Shows a non-cancelable privacy dialog containing the privacy text from PrivacyCtrl, a close
 * button, and a tip line. The tip line holds two bracketed titles that open the privacy policy and
 * user agreement through U8ProtocolActivity. When the server-supplied SDK parameters enable
 * HUAWEI_DEREGISTER, a deregister button appears that opens a DeregisterDialog and closes this
 * dialog. All setup happens in onCreate, while the link URLs are read from PrivacyCtrl at click
 * time.
 */
package com.lt.sdk.base.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.control.ctrl.PrivacyCtrl;
import com.lt.sdk.base.dpp.U8ProtocolActivity;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.server.ServerManager;

public class PrivacyDialog extends Dialog {

    private final Activity mActivity;
    public PrivacyDialog(Activity activity) {
        // The dialog theme is resolved by name through ResourceHelper, like every id below.
        super(activity, ResourceHelper.getIdentifier(activity,"R.style.dialog_with_alpha"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceHelper.getIdentifier(mActivity,"R.layout.privacy_layout"));

        TextView txtTitle = findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.txtTitle"));
        TextView txtContent = findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.txtContent"));
        TextView txtPrivacyTips = findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.txtPrivacyTips"));
        Button btnClose = findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.btnClose"));
        SDKParams sdkParams= ServerManager.getInstance().getSDKParams();
        // With no SDK parameters, the deregister button is not touched and the rest of the dialog
        // is still built.
        if(sdkParams!=null){
            boolean isHuaWeiDeregisterEnable=false;
            // The contains check comes before getBoolean, so a missing key leaves the flag false.
            if (sdkParams.contains("HUAWEI_DEREGISTER")){
                isHuaWeiDeregisterEnable=sdkParams.getBoolean("HUAWEI_DEREGISTER");
            }
            if (isHuaWeiDeregisterEnable){
                Button txtderegister = findViewById(ResourceHelper.getIdentifier(mActivity,"R.id.txtderegister"));
                txtderegister.setVisibility(View.VISIBLE);
                txtderegister.setOnClickListener((view)->{
                    // The deregister dialog is shown before this one is dismissed; both use
                    // mActivity as their context.
                    DeregisterDialog dialog = new DeregisterDialog(mActivity);
                    dialog.show();
                    dismiss();
                });
            }
        }
        btnClose.setOnClickListener(view -> {
            dismiss();
        });
        String content = PrivacyCtrl.getInstance().getContent();
        // Content is rendered only if it contains a "<p>" tag: null, empty, or plain text such as
        // "Hello" all show an empty view.
        if (content == null||content.equals("")||!content.contains("<p>")){
            content="";
            txtContent.setText(content);
        }else {
            // ScrollingMovementMethod lets long policy text scroll inside the TextView itself.
            txtContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                txtContent.setText(Html.fromHtml(content, 0));
            } else {
                txtContent.setText(Html.fromHtml(content));
            }
        }

        // The tip line is built from four pieces in order: a white lead-in, the policy link, a
        // white conjunction, and the agreement link.
        SpannableStringBuilder spanString = new SpannableStringBuilder("请您阅读并同意");
        int length=spanString.length();
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
        int lengthprivacyPolicy=privacyPolicy.length();
        // The URL is fetched from PrivacyCtrl when the link is tapped, not when the dialog is
        // built.
        privacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.e("点击隐私协议");
                U8ProtocolActivity.showProtocol(mActivity, PrivacyCtrl.getInstance().getPrivacyPolicyUrl());
            }
        },0,lengthprivacyPolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Overriding updateDrawState paints the title in light blue with an underline across its
        // full length.
        privacyPolicy.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00bfff"));
                ds.setUnderlineText(true);
            }
        }, 0, lengthprivacyPolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        SpannableStringBuilder conjunction = new SpannableStringBuilder("和");
        int lengthconjunction=conjunction.length();
        conjunction.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,lengthconjunction, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString userProtocol = new SpannableString("《用户协议》");
        int lengthuserProtocol=userProtocol.length();
        userProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.e("点击用户协议");
                U8ProtocolActivity.showUserAgreement(mActivity, PrivacyCtrl.getInstance().getUserAgreementUrl());
            }
        },0,lengthuserProtocol, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userProtocol.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00bfff"));
                ds.setUnderlineText(true);
            }
        }, 0, lengthuserProtocol, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        // Appending copies each piece's spans into the builder, shifted to the piece's new
        // position.
        spanString.append(privacyPolicy).append(conjunction).append(userProtocol);
        txtPrivacyTips.setText(spanString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the selection colour on press.
        txtPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        txtPrivacyTips.setHighlightColor(Color.TRANSPARENT);


    }
}
