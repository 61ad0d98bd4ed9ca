/*
 * Static helpers for the SDK's challenge screens: dp-to-pixel conversion, typeface choice with
 * fallbacks, hex color checks, bitmap scaling and white-border cropping, network checks, guarded
 * dialog show and dismiss, asynchronous image loading, and turning marked-up label text into
 * styled spans. showToast depends on startLooperThread having run first, because it posts to the
 * handler that thread creates. dpToPx caches display density on first use, and ImageLoadTask
 * passes downloaded bitmaps through cropToContent before display.
 */
package com.elvevio.threeds2.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public abstract class UiUtil {

    /**
     * Density factor computed once by initDensity; densityReady lets later dpToPx calls skip the
     * resource lookup.
     */
    private static float density;
    private static boolean densityReady = false;
    /**
     * Bound to the background looper thread, not the main thread; null until that thread has
     * prepared its Looper.
     */
    private static Handler looperHandler;

    /**
     * Starts a daemon thread that prepares its own Looper, publishes a Handler for it in
     * looperHandler, then blocks in Looper.loop running posted work. The handler is assigned on the
     * new thread, so a post made right after this returns may still find it null.
     */
    public static void startLooperThread(final Context context) {

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    looperHandler = new Handler();
                    Looper.loop();
                } catch (Throwable th) {
                    Log.e("elvevio.3dssdk.UIUtil", "Error: " + th, th);
                }
            }
        };
        t.setName("UIUtil - Looper");
        t.setDaemon(true);
        t.start();

    }

    public static void logLongMessage(String TAG, String longMsg) {
        // long messages are split into chunks of at most 4000 characters
        int maxEachStringLimit = 4000;
        if (longMsg.length() > maxEachStringLimit) {
            int i = 0;
            // maxSize counts full chunks and the loop runs maxSize + 1 times, so a 9000-character
            // message gives maxSize 2 and chunks 0 to 3999, 4000 to 7999 and 8000 to 8999.
            int maxSize = (longMsg.length() / maxEachStringLimit);
            for (i = 0; i <= maxSize; i++) {
                int currentMax = (i + 1) * maxEachStringLimit;

                String chunk;
                if (currentMax >= longMsg.length()) {
                    chunk = "logLongMsg " + (i) + " of " + maxSize + ":" + longMsg.substring(i * maxEachStringLimit);
                } else {
                    chunk = "logLongMsg " + (i) + " of " + maxSize + ":" + longMsg.substring(i * maxEachStringLimit, currentMax);
                }
            }
        }
    }

    public static void showToast(final Context context, final String msg) {


        if (msg == null || context == null) {
            return;
        }
        // Posts to the looper-thread handler, so startLooperThread must have been called
        // beforehand.
        looperHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                View view = mToast.getView();
                // getView can return null, in which case the toast is shown unstyled.
                if (view != null) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.color_for_toast));
                    view.setPadding(UiUtil.dpToPx(context, 12), UiUtil.dpToPx(context, 6), UiUtil.dpToPx(context, 12), UiUtil.dpToPx(context, 6));
                }
                mToast.show();
            }
        });

    }


    /**
     * Multiplies by the cached density and rounds half up; at 480 dpi the density is 3, so 12 dp
     * gives 36.5, truncated to 36.
     */
    public static int dpToPx(Context context, int dp) {
        if (!densityReady) {
            initDensity(context);
        }

        return (int) ((dp * density) + 0.5);
    }

    private static void initDensity(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen dpi over the 160 dpi baseline, so 320 dpi yields 2.0; read once, so later metric
        // changes are not seen.
        density = (float) displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        densityReady = true;
    }


    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * The two Roboto font-type names are created as system typefaces by name; otherwise a
     * non-empty selectedFont is loaded from assets, else fontName is created by name. Any
     * exception, such as a missing asset or a null selectedFont, falls back to fontName with the
     * requested style.
     */
    public static Typeface getTypefaceWithFallback(Context context, String fontName, int fontType, String selectedFont) {
        Typeface face;
        try {
            String Roboto_Regular = UiCustomization.FontType.ROBOTO_REGULAR.name();
            String Roboto_Medium = UiCustomization.FontType.ROBOTO_MEDIUM.name();
            if ((Roboto_Regular.equals(fontName))) {
                face = Typeface.create(fontName, fontType);
            } else if ((Roboto_Medium.equals(fontName))) {
                face = Typeface.create(fontName, fontType);
            } else if (!selectedFont.isEmpty()) {
                face = Typeface.createFromAsset(context.getAssets(), stripAssetsPrefix(selectedFont));
            } else {
                face = Typeface.create(fontName, fontType);
            }
        } catch (Exception e) {
            face = Typeface.create(fontName, fontType);
        }
        return face;
    }


    /**
     * Accepts # followed by exactly six or three hex digits in either case: #1A2 and #a1b2c3
     * match, #1A2B and 1A2B3C do not.
     */
    public static boolean isValidHexColor(String colorCode) {
        return Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(colorCode).matches();
    }

    /**
     * Doubles each character in order, so abc becomes aabbcc; any exception, including a null
     * input, returns 000000 instead.
     */
    public static String duplicateChars(String inputString) {
        String result = "";
        try {
            for (int i = 0; i < inputString.length(); i++) {
                char currentChar = inputString.charAt(i);
                result += currentChar;
                result += inputString.charAt(i);
            }
        } catch (Exception e) {
            result = "000000";
        }
        return result;
    }

    /**
     * Gives a three-digit code that isValidHexColor accepts in the six-digit form Color.parseColor
     * reads, so #1A2 becomes #11AA22; a six-digit code is returned as it is.
     */
    public static String expandShortHexColor(String colorCode) {
        return colorCode.length() == 4 ? "#" + duplicateChars(colorCode.substring(1)) : colorCode;
    }

    /**
     * Scales proportionally: a 200×100 bitmap asked for height 50 gets scale 0.5 and width 100.
     * Null input, a zero height, a width truncating to 0, or running out of memory returns null.
     */
    static Bitmap scaleBitmapToHeight(Bitmap bitmap, int height) {
        Bitmap scaledBmp = null;
        if (null != bitmap) {
            float scale = (float) (height) / bitmap.getHeight();
            int newWidth = (int) (bitmap.getWidth() * scale);
            if (height != 0 && newWidth != 0) {
                try {
                    scaledBmp = Bitmap.createScaledBitmap(bitmap, newWidth, height, true);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
        }
        return scaledBmp;
    }

    /**
     * Crops to the bounding box of all pixels that are not opaque white. The box starts inverted,
     * left at width and top at height with right and bottom at 0, so the first non-white pixel
     * sets every edge.
     */
    static Bitmap cropToContent(Bitmap bitmap) {
        if (bitmap == null) return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int leftChop = 0, topChop = 0, rightChop = 0, bottomChop = 0;
        leftChop = width;
        rightChop = 0;
        topChop = height;
        bottomChop = 0;

        int white = Color.WHITE;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int colorPixel = bitmap.getPixel(x, y);
                if (colorPixel != white) {
                    topChop = Math.min(topChop, y);
                    bottomChop = Math.max(bottomChop, y);
                    leftChop = Math.min(leftChop, x);
                    rightChop = Math.max(rightChop, x);
                }
            }
        }

        // The box edges are inclusive, hence the + 1. An all-white bitmap leaves the box inverted,
        // giving sizes of zero or less, so the original is returned unchanged.
        int newWidth = rightChop - leftChop + 1;
        int newHeight = bottomChop - topChop + 1;
        if (newWidth > 0 && newHeight > 0) {
            bitmap = Bitmap.createBitmap(bitmap, leftChop, topChop, newWidth, newHeight);
        }
        return bitmap;
    }


    /**
     * Loads a non-empty selectedFont from assets, otherwise the font named by avenirNextFontName;
     * any failure, including a null selectedFont, also falls back to that named font.
     */
    public static Typeface getTypefaceOrDefault(Context context, String selectedFont, int fontType) {
        Typeface face;
        try {
            if (!selectedFont.isEmpty()) {
                face = Typeface.createFromAsset(context.getAssets(), stripAssetsPrefix(selectedFont));
            } else {
                face = Typeface.create(context.getString(R.string.avenirNextFontName), fontType);
            }
        } catch (Exception e) {
            face = Typeface.create(context.getString(R.string.avenirNextFontName), fontType);
        }
        return face;
    }

    /**
     * If the path starts with assets/, drops that prefix, so assets/fonts/a.ttf becomes
     * fonts/a.ttf, relative to the assets root as createFromAsset needs; other paths pass
     * through.
     */
    public static String stripAssetsPrefix(String selectedFont) {
        String reqdFontName = selectedFont;
        if (selectedFont.startsWith("assets/")) {
            reqdFontName = selectedFont.substring("assets/".length());
        }
        return reqdFontName;
    }

    /**
     * UPPER_CASE capitalises everything; LOWER_CASE gives sentence case, so SUBMIT becomes Submit.
     * Any other value, null included, leaves the text unchanged.
     */
    public static String transformButtonText(String buttonTextTransform, String buttonName) {
        String transformedBtnText = buttonName;
        if ((UiCustomization.ButtonTextTransformType.UPPER_CASE.name().equals(buttonTextTransform))) {
            transformedBtnText =  buttonName.toUpperCase();
        } else if ((UiCustomization.ButtonTextTransformType.LOWER_CASE.name().equals(buttonTextTransform))) {
            transformedBtnText =  buttonName.substring(0, 1).toUpperCase() +  buttonName.substring(1).toLowerCase();
        }
        return transformedBtnText;
    }

    /**
     * Unlike dpToPx, both float variants read current display metrics on every call and return the
     * unrounded value.
     */
    public static float dpToPxFromActivity(ChallengeNativeActivity activity, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    public static float dpToPxFloat(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * True only when an active network exists and reports itself connected; no ConnectivityManager
     * or no active network gives false.
     */
    public static boolean isNetworkConnected(Activity context) {
        NetworkInfo info = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
        }
        return info != null && info.isConnected();
    }

    /**
     * Exceptions from show, such as when the owning activity's window is gone, are caught and
     * ignored so the caller continues.
     */
    public static void showCustomDialog(CustomProgressDialog customProgressDialog) {
        try {
            customProgressDialog.show();
        } catch (Exception e) {
        }
    }

    public static void dismissCustomDialog(CustomProgressDialog customProgressDialog) {
        try {
            // Dismisses only while the dialog's root view is shown; the window-manager exceptions
            // raised for a detached window are caught and ignored. The DefaultProgressDialog pair
            // below works the same way.
            if(customProgressDialog.getWindow().getDecorView().getRootView().isShown()){
                customProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (WindowManager.BadTokenException e) {
        }
    }

    public static void showProgressDialog(DefaultProgressDialog progressDialog) {
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public static void dismissProgressDialog(DefaultProgressDialog progressDialog) {
        try {
            if(progressDialog.getWindow().getDecorView().getRootView().isShown()){
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (WindowManager.BadTokenException e) {
        }
    }

    /**
     * Loads an image from a URL asynchronously and displays it on an ImageView.
     */
    public static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        private final ImageView imageView;
        private URL url;
        private Bitmap bitmap;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the main thread, decoding the response of the first argument's URL into a
         * bitmap; malformed URLs and I/O errors leave it null.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                url = new URL(strings[0]);
                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }
            return bitmap;
        }

        /**
         * Runs on the main thread; a null result passes through cropToContent unchanged and clears
         * the image.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap_result) {
            imageView.setImageBitmap(UiUtil.cropToContent(bitmap_result));
            imageView.requestLayout();
        }
    }

    /**
     * Text before the first ** becomes a plain paragraph, each **Heading** a bold heading, and the
     * text after it up to the next ** its body. Intro **Title** body **Next** more yields Intro, a
     * blank line, Title, body on the next line, a blank line, Next, then more. Sizes are in dp.
     */
    public static SpannableStringBuilder buildLabelText(String labelTextFromChallenge, int labelHeadingTextFontSize, int labelTextFontSize, int labelHeadingTextColor, int labelTextColor) {
        if(labelTextFromChallenge==null || labelTextFromChallenge.isEmpty()){
            return new SpannableStringBuilder("");
        }

        int textLength = labelTextFromChallenge.length();
        int firstHeaderStart = labelTextFromChallenge.indexOf("**");
        // With no ** marker the whole text gets the plain size and color.
        if(firstHeaderStart == -1) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(labelTextFromChallenge);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(labelTextFontSize, true), 0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(labelTextColor), 0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean hasAppendedContent = false;
        // Headings use 90% of the requested size, truncated: 20 becomes 18.
        int scaledHeaderTextFontSize = (int) (labelHeadingTextFontSize * 0.9f);
        int searchStartIdx = 0;
        // The prefix is trimmed of surrounding whitespace and skipped if nothing remains.
        if(firstHeaderStart > 0) {
            int contentStart = 0;
            while(contentStart < firstHeaderStart && Character.isWhitespace(labelTextFromChallenge.charAt(contentStart))) {
                ++contentStart;
            }
            int contentEnd;
            for(contentEnd = firstHeaderStart; contentEnd > contentStart && Character.isWhitespace(labelTextFromChallenge.charAt(contentEnd - 1)); --contentEnd) {
                // push pointer
            }
            if(contentStart < contentEnd) {
                int prefixStart = spannableStringBuilder.length();
                spannableStringBuilder.append(labelTextFromChallenge, contentStart, contentEnd);
                int prefixEnd = spannableStringBuilder.length();
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(labelTextFontSize, true), prefixStart, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(labelTextColor), prefixStart, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasAppendedContent = true;
            }
        }
        int headerLabelStart;
        // Each pass consumes one heading and its body; searchStartIdx then moves to the ** ending
        // the body, which opens the next heading.
        while(searchStartIdx < textLength && (headerLabelStart = labelTextFromChallenge.indexOf("**", searchStartIdx)) != -1) {
            int headerTitleStart = headerLabelStart + 2;
            int headerTitleEnd = labelTextFromChallenge.indexOf("**", headerTitleStart);
            // An opening ** with no closing one ends parsing and the rest is dropped.
            if(headerTitleEnd == -1) {
                break;
            }
            // Blocks after earlier content are separated by a blank line; the first gets none.
            if(hasAppendedContent) {
                spannableStringBuilder.append("\n\n");
            }
            hasAppendedContent = true;
            int headerStart = spannableStringBuilder.length();
            spannableStringBuilder.append(labelTextFromChallenge, headerTitleStart, headerTitleEnd);
            int headerEnd = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), headerStart, headerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(scaledHeaderTextFontSize, true), headerStart, headerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(labelHeadingTextColor), headerStart, headerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int descriptionStart = headerTitleEnd + 2;
            int descriptionEnd = labelTextFromChallenge.indexOf("**", descriptionStart);
            if(descriptionEnd == -1) {
                descriptionEnd = textLength;
            }
            int trimmedStart = descriptionStart;
            while(trimmedStart < descriptionEnd && Character.isWhitespace(labelTextFromChallenge.charAt(trimmedStart))) {
                ++trimmedStart;
            }
            int trimmedEnd = descriptionEnd;
            while(trimmedEnd > trimmedStart && Character.isWhitespace(labelTextFromChallenge.charAt(trimmedEnd - 1))) {
                --trimmedEnd;
            }
            // A body that trims to nothing adds no line, leaving the heading alone.
            if(trimmedStart < trimmedEnd) {
                spannableStringBuilder.append('\n');

                int paragraphStart = spannableStringBuilder.length();
                spannableStringBuilder.append(labelTextFromChallenge, trimmedStart, trimmedEnd);

                int paragraphEnd = spannableStringBuilder.length();
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(labelTextFontSize, true), paragraphStart, paragraphEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(labelTextColor), paragraphStart, paragraphEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            searchStartIdx = descriptionEnd;
        }
        return spannableStringBuilder;
    }
}
