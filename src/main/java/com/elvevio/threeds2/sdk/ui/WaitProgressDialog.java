/*
 * Progress dialog with a transparent window that inflates a wait layout holding a card network
 * image, a message and a progress bar. onCreate shows the image on a white bar background, or
 * hides it on a transparent one when hideCardNetwork is set. The three views are exposed through
 * static fields, so they point at the views of the most recently created dialog.
 */
package com.elvevio.threeds2.sdk.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevio.threeds2.sdk.R;

import java.io.Serializable;

public class WaitProgressDialog extends ProgressDialog implements Serializable {

    private static final long serialVersionUID = 1L;
    private View rootView;
    /**
     * Read only in onCreate; nothing in this class sets it, so the image is shown.
     */
    private boolean hideCardNetwork;
    private int timeoutMillis =2000;
    /**
     * Static, so each dialog's onCreate replaces these. They stay null until the first dialog is
     * created.
     */
    public static ImageView cardNetworkImage;
    public static TextView messageText;
    public static LinearLayout progressBarLayout;

    public WaitProgressDialog(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default dialog frame so that only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.view_3ds_custom_wait_dialog, null);
        setContentView(rootView);
        cardNetworkImage =  rootView.findViewById(R.id.card_network);
        messageText = rootView.findViewById(R.id.msg);
        progressBarLayout = rootView.findViewById(R.id.progressBarLinearLayout);
        if (hideCardNetwork){
            cardNetworkImage.setVisibility(View.GONE);
            progressBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }else {
            cardNetworkImage.setVisibility(View.VISIBLE);
            progressBarLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void show(){
        super.show();
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

}
