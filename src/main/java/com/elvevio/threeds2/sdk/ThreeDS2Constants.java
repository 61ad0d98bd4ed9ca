/*
 * Holds the fixed values the SDK puts into or checks against 3DS2 protocol messages, along with
 * its configuration defaults, logging keys, challenge data keys and error codes. All of them are
 * String constants, so they match only by exact text, including leading zeros.
 * ThreeDS2RequestorHelper reads the message category, device channel, render options and
 * transaction type from here when it builds a pArq.
 */
package com.elvevio.threeds2.sdk;

/**
 * Contract class as a holder for the Global Constants to be used in SDK.
 */
public interface ThreeDS2Constants {

    /**
     * 3DS2 Protocol Version to be used.
     */
    String THREE_DS2_SPEC_VERSION = "2.1.0";

    /**
     * Message Version
     */
    String THREE_DS2_MSG_VERSION = "1.0.5";

    /**
     * Txn Status of ARes message
     */
    String ARES_TXN_STATUS_AUTHENTICATED = "Y";
    /**
     * The authentication response status codes are single letters. Only "Y" also has a challenge
     * response counterpart below.
     */
    String ARES_TXN_STATUS_CHALLENGE = "C";
    String ARES_TXN_STATUS_NOT_AUTHENTICATED = "N";
    String ARES_TXN_STATUS_ATTEMPT = "A";
    String ARES_TXN_STATUS_UNABLE = "U";
    String ARES_TXN_STATUS_REJECTED = "R";

    /**
     * Txn Status of CRes message
     */
    String CRES_TXN_STATUS_AUTHENTICATED = "Y";

    /**
     * Message Category
     */
    String MESSAGE_CATEGORY_PAYMENT_AUTHENTICATION = "01";
    /**
     * makePArq always sends "01", the payment category.
     */
    String MESSAGE_CATEGORY_NON_PAYMENT_AUTHENTICATION = "02";

    /**
     * Device Channel
     */
    String DEVICE_CHANNEL_APP = "01";
    /**
     * The channel codes are two-digit strings, and makePArq always sends the app channel "01".
     */
    String DEVICE_CHANNEL_BROWSER = "02";
    String DEVICE_CHANNEL_3RI = "03";

    /**
     * Device Render Options.
     */
    String DEVICE_RENDER_INTERFACE_NATIVE = "1";
    String DEVICE_RENDER_INTERFACE_HTML = "2";
    /**
     * The interface codes for native and HTML are one digit, but the combined code is "03". A
     * check that compares against "3" will not match this value.
     */
    String DEVICE_RENDER_INTERFACE_BOTH = "03";
    String DEVICE_RENDER_UI_TYPE_TEXT = "01";
    String DEVICE_RENDER_UI_TYPE_SINGLE_SELECT = "02";
    String DEVICE_RENDER_UI_TYPE_MULTI_SELECT = "03";
    String DEVICE_RENDER_UI_TYPE_OOB = "04";
    String DEVICE_RENDER_UI_TYPE_HTML = "05";

    /**
     * ACS render options
     */
    String ACS_INTERFACE_NATIVE_UI = "01";
    /**
     * These interface codes are two-digit, unlike the one-digit device-side codes for the same two
     * interfaces.
     */
    String ACS_INTERFACE_HTML_UI = "02";

    /**
     * ACS Render Options.
     */
    String ACS_RENDER_UI_TYPE_TEXT = "01";
    String ACS_RENDER_UI_TYPE_SINGLE_SELECT = "02";
    String ACS_RENDER_UI_TYPE_MULTI_SELECT = "03";
    String ACS_RENDER_UI_TYPE_OOB = "04";
    String ACS_RENDER_UI_TYPE_HTML = "05";
    String ACS_RENDER_UI_TYPE_11 = "11";
    String ACS_RENDER_UI_TYPE_0 = "0";
    String ACS_RENDER_UI_TYPE_55 = "55";

    /**
     * Cancel indicator
     */
    String ACS_CARDHOLDER_CANCEL = "01";
    /**
     * Only two cancel indicators are defined: cardholder cancel and timeout.
     */
    String ACS_TIMEOUT_CANCEL = "04";
    
    /**
     * Transaction types.
     *
     */
    String TRANS_TYPE_GOODS_SERVICE_PURCHASE = "01";
    /**
     * makePArq always uses the goods and service purchase type, so these other types are never set
     * by that helper.
     */
    String TRANS_TYPE_CHECK_ACCEPTANCE    = "03";
    String TRANS_TYPE_ACCOUNT_FUNDING     = "10";
    String TRANS_TYPE_QUASI_CASH_TRANSACTION = "11";
    String TRANS_TYPE_PREPAID_ACTIVATION_N_LOAD = "27"; 

    /**
     * Config Parameters default value
     */
    String ENABLE_DEFAULT_LOADER_VALUE = "Y";
    /**
     * Each default value here holds the same string as the flag constant of matching name below
     * it.
     */
    String ENABLE_INFO_LABEL_VALUE = "N";
    String HANDLE_CRES_EXCEPTION_VALUE = "Y";
    String ENABLE_KIBANA_LOGGING_VALUE = "Y";
    String ENABLE_OTP_BOTTOM_SHEET_VALUE = "Y";

    /**
     * Config Parameters flags
     */
    String ENABLE_DEFAULT_LOADER = "Y";
    String ENABLE_INFO_LABEL = "N";
    String HANDLE_CRES_EXCEPTION = "Y";
    String ENABLE_KIBANA_LOGGING = "Y";
    String ENABLE_OTP_BOTTOM_SHEET = "Y";


    /**
     * All Kabana Logging Keys
     *
     */
    String THREEDS_EVENT_KEY = "event_key";
    /**
     * These strings are field names for the logged event payload: key, value, severity, time, type
     * and the SDK, device and application details.
     */
    String THREEDS_EVENT_VALUE = "event_value";
    String THREEDS_EVENT_SEVERITY = "event_severity";
    String THREEDS_EVENT_TIME = "event_time";
    String THREEDS_EVENT_TYPE = "event_type";
    String THREEDS_TIMESTAMP = "ts";
    String THREEDS_SDK_VERSION = "sdk_version";
    String THREEDS_SDK_NAME = "sdk_name";
    String THREEDS_TXN_ID = "txnid";
    String THREEDS_DEVICE_DETAILS = "device_details";
    String THREEDS_LOGGING_SDK = "logging_sdk";
    String THREEDS_LOGGING_PLATFORM = "platform";
    String THREEDS_APPLICATION_NAME = "application_package";
    String THREEDS_APPLICATION_VERSION = "application_version";
    String SDK_INTEGRATION = "sdkIntegration";

    /*Event types*/
    String EVENT_TYPE_ERROR = "error";
    String EVENT_TYPE_INFO = "info";

    /*Event severity type*/
    String EVENT_SEVERITY_HIGH = "high";
    String EVENT_SEVERITY_MEDIUM = "medium";
    String EVENT_SEVERITY_LOW = "low";

    /*Other values to be logged*/
    String DATE = "Date";
    String REFERENCE_ID = "referenceId";
    /**
     * The pattern orders its fields as four-digit year, month, day, then 24-hour hours, minutes
     * and seconds, which is not the order the constant's name gives. Go by the pattern.
     */
    String DD_MM_YY_HH_MM_SS_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /*Events name to be logged in kibana*/
    String KIBANA_CHALLENGE_API_REQUEST = "challenge_api_request";
    String KIBANA_CHALLENGE_API_RESPONSE = "challenge_api_response";
    String KIBANA_ERROR_CHALLENGE_API_REQUEST = "error_challenge_api_request";
    String KIBANA_DEVICE_DETAILS_INFO = "device_details_info";
    String KIBANA_SDK_INITIALIZE = "sdk_initialize";
    String KIBANA_ERROR_SDK_INITIALIZE = "error_sdk_initialize";
    String KIBANA_ERROR_INTEGRITY_CHECK = "error_integrity_check";
    String KIBANA_ERROR_SDK_CHALLENGE_TIMEOUT = "sdk_challenge_timeout_error";
    String KIBANA_ERROR_SDK_PROTOCOL_ERROR = "sdk_challenge_protocol_error";
    String KIBANA_ERROR_SDK_RUNTIME_ERROR = "sdk_challenge_runtime_error";
    /**
     * This holds the same string as the runtime error name above it, so events logged under either
     * constant cannot be told apart by name.
     */
    String KIBANA_ERROR_SDK_RUNTIME_EXCEPTION = "sdk_challenge_runtime_error";
    String KIBANA_ERROR_EXCEPTION = "error_exception";
    String KIBANA_ECDH_CHECK = "ECDH_check";
    String KIBANA_ACS_URL = "acs_url";

    /*Strings*/
    String SP_SDK_DETAILS = "sdk_details";
    String ERROR_WHILE_LOADING_PAGE = "Error while loading web page please try again";

    /**
     * Challenge data keys
     */
    String KEY_ACS_TRANSACTION_ID = "acsTransactionID";
    /**
     * These keys name the transaction id, rendering type and challenge data entries in challenge
     * data maps.
     */
    String KEY_ACS_RENDERING_TYPE = "acsRenderingType";
    String KEY_CHALLENGE_DATA = "challengeData";

    /*Error code to be Passed*/
    String ERROR_CODE_WRONG_OTP = "001";
    /**
     * The error codes are zero-padded three-character strings, so "1" and "001" are different
     * codes.
     */
    String ERROR_CODE_TRANSACTION_CANCEL = "002";
    String ERROR_CODE_TRANSACTION_TIMEOUT = "003";
    String ERROR_CODE_TRANSACTION_FAILED = "004";
    String ERROR_CODE_NO_INTERNET = "005";





}
