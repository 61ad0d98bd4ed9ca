/*
 * Shows a modal loading dialog whose only content is a looping animated vector logo. The
 * constructor inflates the layout and starts the animation at once, so the loader is already
 * moving when show is called. startLoaderAnimation is static, so other screens can run the same
 * loop on their own ImageView.
 */
package com.elvevio.threeds2.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.elvevio.threeds2.sdk.R;

public class PayUProgressDialog extends Dialog {

    private View contentView;
    private Activity activity;

    public PayUProgressDialog(Context context) {
        super(context, R.style.trans_bg_dialog);

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        //create or inflate dialog
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null, false);
        setContentView(contentView);

        ImageView ivProgress = contentView.findViewById(R.id.payu_progress_loader);
        startLoaderAnimation(ivProgress, activity);

        // Back press cancels the dialog, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public static void startLoaderAnimation(ImageView ivProgress, Context context)
    {
        AnimatedVectorDrawableCompat animatedVector =
                AnimatedVectorDrawableCompat.create(context, R.drawable.threeds_payu_logo);
        ivProgress.setImageDrawable(animatedVector);

        // create returns null when the drawable cannot be loaded; the image is then cleared and
        // nothing animates.
        if (null != animatedVector) {
            // restart the animation whenever it ends so the loader keeps looping
            animatedVector.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    animatedVector.start();
                }

            });

            animatedVector.start();
        }
    }


}
