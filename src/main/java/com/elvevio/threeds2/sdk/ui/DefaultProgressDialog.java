/*
 * Full-screen, themed dialog that shows the custom_progress_dialog layout with an animated vector
 * loader, restarted on every end so it runs until the dialog is dismissed. Back cancels it,
 * touches outside do not, and the static startLoaderAnimation can animate any ImageView.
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

public class DefaultProgressDialog extends Dialog {
    private View contentView;
    private Activity ownerActivity;

    public DefaultProgressDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_NoActionBar);
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException.
        ownerActivity = (Activity)context;
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null, false);

        setContentView(contentView);

        ImageView threeds_payu_logo = contentView.findViewById(R.id.payu_progress_loader);
        startLoaderAnimation(threeds_payu_logo, ownerActivity);

        // Back press cancels the dialog; touches outside it are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the animated drawable on the view and registers an end callback that starts it again,
     * which keeps it looping. If create returns null the view gets no drawable and nothing
     * animates.
     */
    public static void startLoaderAnimation(final ImageView animationView, Context context) {
        // Create a new AnimatedVectorDrawableCompat object
        final AnimatedVectorDrawableCompat animated = AnimatedVectorDrawableCompat.create(context, R.drawable.threeds_payu_logo);

        animationView.setImageDrawable(animated);

        // You can now register a callback
        if (animated != null) {
            animated.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    // When the animation ends, start it again
                    // in order to keep the animation constantly running
                    animated.start();
                }
            });

            // Finally start the animation
            animated.start();
        }
    }
}
