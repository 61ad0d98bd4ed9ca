/*
 * Loader dialog that inflates a rectangle layout with a progress bar and tints the bar with a
 * configured color. The tint is applied only when the string matches the hex pattern in
 * isValidColor; otherwise the layout's own tint stays. Back press cancels it, but a touch outside
 * does not.
 */
package com.elvevio.threeds2.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.elvevio.threeds2.sdk.R;

import java.util.regex.Pattern;

public class CustomProgressDialog extends Dialog {


    public CustomProgressDialog(@NonNull Context context, String colorCode) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        @SuppressLint("InflateParams") View container = inflater.inflate(R.layout.custom_progress_dialog_rectangle, null, false);
        setContentView(container);
        ProgressBar progressBar = container.findViewById(R.id.customProgressBar);
        if (colorCode != null && isValidColor(colorCode)) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(UiUtil.expandShortHexColor(colorCode))));
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    /**
     * The pattern is compiled on every call. Example: "#1A2B3C" matches, while "1A2B3C" and
     * "#1A2B3C4D" do not, so no tint is set.
     */
    private boolean isValidColor(String color) {
        final String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
        Pattern pattern = Pattern.compile(HEX_PATTERN);
        return pattern.matcher(color).matches();
    }
}
