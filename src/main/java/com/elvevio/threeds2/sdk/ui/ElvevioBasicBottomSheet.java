/*
 * Shows a reusable bottom-sheet dialog that offers biometric enrollment with an OK button and an
 * optional Skip button, styled from an optional UiCustomization. Callers set the title, message,
 * button texts and bank logo through setters, then call showBottomSheetDialog, which reads those
 * fields at that moment. Each show replaces the held dialog after dismissing any earlier one. User
 * choices go back through BasicBottomSheetCallback: onEnroll from OK, and onSkip from Skip or,
 * when skippable, from a back-press cancel.
 */
package com.elvevio.threeds2.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elvevio.threeds2.sdk.BasicBottomSheetCallback;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.FontFamilyCustomization;
import com.elvevio.threeds2.sdk.cfg.LabelCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;

/**
 * Holds one dialog at a time plus the texts and logo to render; the setters only take effect on
 * the next showBottomSheetDialog call.
 */
public class ElvevioBasicBottomSheet {
    /**
     * Replaced on every show; dismissBottomDialog acts on whichever dialog is held here.
     */
    BottomSheetDialog bottomSheetDialog;
    private static final String TAG ="ElvevioBasicBottomSheet";
    /**
     * Default texts used until a setter overrides them.
     */
    String titleText = "Biometric Verification";
    String messageText = "Use biometric authentication for secure and hassle-free online card transactions. Simply verify your identity with a tap using fingerprint or Face ID—no more waiting for OTPs!";
    String btnOkText = "Got it";
    String btnSkipText = "Skip";
    /**
     * May stay null when never set; setImageBitmap(null) then leaves the logo view without an
     * image.
     */
    Bitmap bankLogoImage;

    public Bitmap getBankLogoImage() {
        return bankLogoImage;
    }

    public void setBankLogoImage(Bitmap bankLogoImage) {
        this.bankLogoImage = bankLogoImage;
    }

    public  void showBottomSheetDialog(Context context, UiCustomization uiCustomisation, boolean isSkippable, final BasicBottomSheetCallback basicBottomSheetCallback) {
        // Closes any sheet still showing before the field is overwritten, so an earlier dialog is
        // not left on screen with no reference to dismiss it.
        dismissBottomDialog();
        bottomSheetDialog = new BottomSheetDialog(context, R.style.trans_bg_dialog);
        bottomSheetDialog.setContentView(R.layout.elvevio_bottom_sheet_basic_ui);
        // Back press cancels the sheet, but touches outside do not, so the user must press back or
        // use a button.
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        // Cancel fires only for back press here; dismiss() from the button handlers does not
        // invoke an OnCancelListener, so onSkip is not reported twice.
        bottomSheetDialog.setOnCancelListener(dialog -> {
            if (isSkippable){
            basicBottomSheetCallback.onSkip();
            }
        });

        Button btnOk = bottomSheetDialog.findViewById(R.id.btnOk);
        Button btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);
        TextView tvMessage = bottomSheetDialog.findViewById(R.id.tvMessage);
        TextView tvTitle = bottomSheetDialog.findViewById(R.id.tvTitle);
        ImageView bankLogo = bottomSheetDialog.findViewById(R.id.bank_logo);
        ImageView titleIcon = bottomSheetDialog.findViewById(R.id.title_icon);

        // The Skip button is only ever made visible here; otherwise it keeps the visibility the
        // layout gives it.
        if(isSkippable) {
            btnCancel.setVisibility(View.VISIBLE);
        } 
        // Style defaults come from resources and constants; each is overridden independently below
        // only when the matching customization value is present and valid.
        String defaultTextFontPath ="";
        String defaultTextFontName = context.getString(R.string.avenirNextFontName);
        String defaultHeaderFontPath = "";
        String defaultTextColor = "#717D7B";
        int defaultTextFontSize = context.getResources().getInteger(R.integer.infoTextSize);


        int defaultHeadingTextFontSize = context.getResources().getInteger(R.integer.headerTextSize);
        String defaultHeadingTextFontName = context.getString(R.string.avenirNextFontName);
        String defaultHeadingTextColor = context.getString(R.color.color_challenge_header);

        String approveBackgroundColor = context.getString(R.color.color_button_bg);
        // Corner radius in dp; converted to pixels when the background is built.
        int approveButtonCornerRadius = 6;
        String approveButtonTextColor = context.getString(R.color.color_button_text);
        String buttonTextFontName = context.getString(R.string.avenirNextFontName);
        String defaultTextTransform = UiCustomization.ButtonTextTransformType.DEFAULT.name();
        if (uiCustomisation != null) {
            if (uiCustomisation.getFontFamilyCustomization() != null) {
                FontFamilyCustomization fontFamilyCustomization = uiCustomisation.getFontFamilyCustomization();
                if (fontFamilyCustomization.getTextFontFamilyPath() != null) {
                    defaultTextFontPath = fontFamilyCustomization.getTextFontFamilyPath();
                }
            }
            if (uiCustomisation.getFontFamilyCustomization() != null) {
                FontFamilyCustomization fontFamilyCustomization = uiCustomisation.getFontFamilyCustomization();
                if (fontFamilyCustomization != null && fontFamilyCustomization.getHeaderFontFamilyPath() != null) {
                    defaultHeaderFontPath = fontFamilyCustomization.getHeaderFontFamilyPath();
                }
            }
            if (uiCustomisation.getLabelCustomization() != null) {
                LabelCustomization labelCustomisation = uiCustomisation.getLabelCustomization();
                if (labelCustomisation.getTextFontName() != null) {
                    defaultTextFontName = labelCustomisation.getTextFontName();
                }
                // -1 marks an unset size, so the resource default is kept.
                if (labelCustomisation.getTextFontSize() != -1) {
                    defaultTextFontSize = labelCustomisation.getTextFontSize();
                }
                // Colors are accepted only when they pass the hex check, since Color.parseColor
                // below throws on strings it cannot read.
                if (labelCustomisation.getTextColor() != null && UiUtil.isValidHexColor(labelCustomisation.getTextColor())) {
                    defaultTextColor = UiUtil.expandShortHexColor(labelCustomisation.getTextColor());
                }
                if (labelCustomisation.getHeadingTextFontName() != null) {
                    defaultHeadingTextFontName = labelCustomisation.getHeadingTextFontName();
                }
                if (labelCustomisation.getHeadingTextFontSize() != -1) {
                    defaultHeadingTextFontSize = labelCustomisation.getHeadingTextFontSize();
                }
                if (labelCustomisation.getHeadingTextColor() != null && UiUtil.isValidHexColor(labelCustomisation.getHeadingTextColor())) {
                    defaultHeadingTextColor = UiUtil.expandShortHexColor(labelCustomisation.getHeadingTextColor());
                }
            }
            // The NEXT button customization styles the OK button's background, radius and text
            // color, and sets the font and text transform for both buttons.
            if (uiCustomisation.getButtonCustomization(UiCustomization.ButtonType.NEXT) != null) {
                ButtonCustomization buttonCustomisation = uiCustomisation.getButtonCustomization(UiCustomization.ButtonType.NEXT);
                if (!TextUtils.isEmpty(buttonCustomisation.getBackgroundColor()) && UiUtil.isValidHexColor(buttonCustomisation.getBackgroundColor())) {
                    approveBackgroundColor = buttonCustomisation.getBackgroundColor();
                }
                // -1 marks an unset radius, keeping the 6 dp default.
                if (buttonCustomisation.getCornerRadius() != -1) {
                    approveButtonCornerRadius = buttonCustomisation.getCornerRadius();
                }
                if (buttonCustomisation.getTextColor() != null && UiUtil.isValidHexColor(buttonCustomisation.getTextColor())) {
                    approveButtonTextColor = UiUtil.expandShortHexColor(buttonCustomisation.getTextColor());
                }
                if (buttonCustomisation.getTextFontName() != null) {
                    buttonTextFontName = buttonCustomisation.getTextFontName();
                }
                if (buttonCustomisation.getTextTransform() != null) {
                    defaultTextTransform = buttonCustomisation.getTextTransform();
                }
            }
        }
        // The '#' is stripped so the length checks count only hex digits; it is added back when
        // the color is parsed for the button and the icon tint.
        approveBackgroundColor = approveBackgroundColor.replace("#", "");
        if (approveBackgroundColor.length() > 6) {
            approveBackgroundColor = approveBackgroundColor.substring(approveBackgroundColor.length() - 6);
        } else if (approveBackgroundColor.length() == 3) {
            // A three-digit short form is handed to UiUtil.duplicateChars before parsing.
            approveBackgroundColor = UiUtil.duplicateChars(approveBackgroundColor);
        }
        // Labels get the font-file path as a fallback source; the buttons below use
        // getTypefaceOrDefault with the font name only.
        tvMessage.setTypeface(UiUtil.getTypefaceWithFallback(context, defaultTextFontName, Typeface.NORMAL, defaultTextFontPath));
        tvMessage.setTextSize(defaultTextFontSize);
        tvMessage.setTextColor(Color.parseColor(defaultTextColor));

        tvTitle.setTextSize(defaultHeadingTextFontSize);
        tvTitle.setTextColor(Color.parseColor(defaultHeadingTextColor));
        tvTitle.setTypeface(UiUtil.getTypefaceWithFallback(context, defaultHeadingTextFontName, Typeface.BOLD, defaultHeaderFontPath));

        // The OK background is built in code so the custom color and rounded corners apply
        // together; the radius goes from dp to pixels first.
        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius(UiUtil.dpToPxFloat(context, approveButtonCornerRadius));
        buttonDrawable.setColor(Color.parseColor("#" + approveBackgroundColor));
        btnOk.setBackground(buttonDrawable);

        btnOk.setTextColor(Color.parseColor(approveButtonTextColor));
        btnOk.setTypeface(UiUtil.getTypefaceOrDefault(context, buttonTextFontName, Typeface.NORMAL));
        btnCancel.setTypeface(UiUtil.getTypefaceOrDefault(context, buttonTextFontName, Typeface.NORMAL));

        // Tint with same button background color
        titleIcon.setColorFilter(Color.parseColor("#" + approveBackgroundColor));

        tvTitle.setText(titleText);
        // Heading and body sizes and colors are passed to UiUtil.buildLabelText, which builds the
        // message text that goes into the message view.
        tvMessage.setText(UiUtil.buildLabelText(messageText, defaultHeadingTextFontSize, defaultTextFontSize, Color.parseColor(defaultHeadingTextColor), Color.parseColor(defaultTextColor)));
        // Both button labels go through the same transform, so one customization changes OK and
        // Skip alike.
        btnOk.setText(UiUtil.transformButtonText(defaultTextTransform, btnOkText));
        btnCancel.setText(UiUtil.transformButtonText(defaultTextTransform, btnSkipText));

        bankLogo.setImageBitmap(bankLogoImage);
        // The callback runs before the dismiss, so it fires while the sheet is still showing.
        btnOk.setOnClickListener(v -> {
            basicBottomSheetCallback.onEnroll();
            dismissBottomDialog();
        });

        // Skip reports onSkip directly; this button can only be pressed when it was made visible
        // for a skippable sheet.
        btnCancel.setOnClickListener(v -> {
            basicBottomSheetCallback.onSkip();
            dismissBottomDialog();
        });
        // Shown last, after all views are styled and listeners attached.
        bottomSheetDialog.show();
    }

    /**
     * No-op when nothing was ever shown or the sheet is already closed, so it is safe to call
     * repeatedly and at the start of each show.
     */
    public void dismissBottomDialog(){
        if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setBtnOkText(String btnOkText) {
        this.btnOkText = btnOkText;
    }

    public void setBtnSkipText(String btnSkipText) {
        this.btnSkipText = btnSkipText;
    }
}
