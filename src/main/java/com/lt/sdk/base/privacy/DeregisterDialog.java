/*
 * Shows a non-cancelable confirmation dialog whose confirm button stays inactive during a
 * five-second countdown. Once the countdown ends, tapping confirm finishes the main activity and
 * ends the process. onCreate builds the timer and starts it: each tick relabels the confirm button
 * with the seconds left, and onFinish attaches the click handler that calls deregister. Cancel
 * stops the timer and closes the dialog.
 */
package com.lt.sdk.base.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.pub.SDKPlatform;

public class DeregisterDialog extends Dialog {
    private CountDownTimer timer;
    private final Context context;
    public DeregisterDialog(Context context) {
        // The theme, and every later layout, view, string and drawable id, is looked up by name at
        // runtime through ResourceHelper.
        super(context, ResourceHelper.getIdentifier(context,"R.style.fullDialog"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceHelper.getIdentifier(context,"R.layout.logout_layout"));
        TextView tvtip = findViewById(ResourceHelper.getIdentifier(context,"R.id.logout_content"));
        TextView btnCancel = findViewById(ResourceHelper.getIdentifier(context,"R.id.logout_cancel"));
        TextView btnConfirm = findViewById(ResourceHelper.getIdentifier(context,"R.id.logout_true"));

        tvtip.setText(String.format(ResourceHelper.getString(context,"R.string.logout_tip")));
        // The null check means a repeated onCreate reuses the existing timer instead of creating a
        // second one that would also drive the button.
        if (timer == null){
            // the confirm button only becomes usable after a 5 second countdown
            timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so the label adds one: at 3400 ms left this
                    // gives 3 and shows 4, and at 4999 ms it shows 5.
                    int second = (int) (millisUntilFinished/1000);
                    btnConfirm.setText(String.format(ResourceHelper.getString(context,"R.string.logout_confirm"),second+1));
                }
                @Override
                public void onFinish() {
                    // The confirm listener is attached only here, so taps during the countdown do
                    // nothing.
                    btnConfirm.setOnClickListener(view -> {
                        deregister();
                        dismiss();
                    });
                    btnConfirm.setText(ResourceHelper.getString(context,"R.string.logout_confirm2"));
                    btnConfirm.setBackground(ResourceHelper.getDrawable(context,"R.drawable.corner_button_pressed"));
                }
            };
        }
        timer.start();
        btnCancel.setOnClickListener((view)->{
            // Cancelling stops further ticks and the onFinish that would enable confirm.
            timer.cancel();
            dismiss();
        });
    }

    private void deregister(){
        dismiss();
        // Finishes the activity the platform reports as main; System.exit then terminates the
        // whole process.
        SDKPlatform.getInstance().getMainActivity().finish();
        System.exit(0);
    }
}
