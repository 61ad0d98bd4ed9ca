/*
 * Builds the first app-channel authentication message, a pArq, from a transaction's authentication
 * request parameters and a purchase date. makePArq copies the SDK identifiers and encrypted device
 * data across and parses the ephemeral public key from JSON into an object. It then fixes the
 * category, channel, render options and transaction type from ThreeDS2Constants. The purchase date
 * goes through one GMT formatter that is created on first use and shared by later calls.
 */
package com.elvevio.threeds2.sdk;

import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_CHANNEL_APP;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_RENDER_INTERFACE_BOTH;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_RENDER_UI_TYPE_HTML;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_RENDER_UI_TYPE_MULTI_SELECT;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_RENDER_UI_TYPE_OOB;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_RENDER_UI_TYPE_SINGLE_SELECT;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.DEVICE_RENDER_UI_TYPE_TEXT;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.MESSAGE_CATEGORY_PAYMENT_AUTHENTICATION;
import static com.elvevio.threeds2.sdk.ThreeDS2Constants.TRANS_TYPE_GOODS_SERVICE_PURCHASE;

import com.google.gson.Gson;
import com.elvevio.threeds2.sdk.cfg.AuthenticationRequestParameters;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.pojo.DeviceRenderOptions;
import com.elvevio.threeds2.sdk.pojo.PArq;
import com.elvevio.threeds2.sdk.pojo.SdkEphemPubKey;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 3DS2 Protocol data message handling helping class.
 */
public class ThreeDS2RequestorHelper {

    /**
     * This formatter is created on first use and then reused by every later call, so every
     * formatted date uses its GMT zone.
     */
    private static SimpleDateFormat sdf;

    /**
     * Makes the Application Request.
     *
     * @param authRequestParams authentication request parameters of the transaction
     * @param purchaseDate purchase date
     * @return the populated PArq message
     */
    public static PArq makePArq(AuthenticationRequestParameters authRequestParams, Date purchaseDate) {
        PArq pArq = new PArq();
        pArq.setMessageType("pArq");
        // The version comes from SdkHelper.sdkVersion, not from the message-version constants.
        pArq.setMessageVersion(SdkHelper.sdkVersion);
        pArq.setMessageCategory(MESSAGE_CATEGORY_PAYMENT_AUTHENTICATION);

        // The date becomes 14 digits in GMT: four for the year, then two each for month, day,
        // hour, minute and second.
        pArq.setPurchaseDate(formatDateInGMT(purchaseDate));

        // Application Wide Attributes.
        pArq.setSdkAppID(authRequestParams.getSDKAppID());
        pArq.setSdkEncData(authRequestParams.getDeviceData());
        Gson gson = new Gson();
        // The key arrives as JSON text and is parsed into an SdkEphemPubKey, so it is nested in
        // the message as an object. Gson returns null for null input and throws on malformed JSON.
        pArq.setSdkEphemPubKey(gson.fromJson(authRequestParams.getSDKEphemeralPublicKey(), SdkEphemPubKey.class));
        pArq.setSdkReferenceNumber(authRequestParams.getSDKReferenceNumber());
        pArq.setSdkTransID(authRequestParams.getSDKTransactionID());
        pArq.setDeviceChannel(DEVICE_CHANNEL_APP);

        // Device Render Options.
        DeviceRenderOptions deviceRenderOptions = new DeviceRenderOptions();
        // This sends the combined interface code "03".
        deviceRenderOptions.setSdkInterface(DEVICE_RENDER_INTERFACE_BOTH);
        // Arrays.asList returns a fixed-size list, so adding a UI type to it later throws
        // UnsupportedOperationException. The HTML type is listed first.
        List<String> uiTypeList = Arrays.asList(DEVICE_RENDER_UI_TYPE_HTML,
                DEVICE_RENDER_UI_TYPE_TEXT,
                DEVICE_RENDER_UI_TYPE_SINGLE_SELECT,
                DEVICE_RENDER_UI_TYPE_MULTI_SELECT,
                DEVICE_RENDER_UI_TYPE_OOB);
        deviceRenderOptions.setSdkUiType(uiTypeList);
        pArq.setDeviceRenderOptions(deviceRenderOptions);

        // The transaction type is always goods and service purchase, whatever the request
        // parameters hold.
        pArq.setTransType(TRANS_TYPE_GOODS_SERVICE_PURCHASE);
        return pArq;
    }

    /**
     * Date format.
     *
     * @param date date to format
     * @return the date as yyyyMMddHHmmss in GMT
     */
    private static String formatDateInGMT(Date date) {
        // The formatter is built and set to GMT only on the first call. Removing the time zone
        // step would format dates in the device's default zone.
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return sdf.format(date);
    }
}
