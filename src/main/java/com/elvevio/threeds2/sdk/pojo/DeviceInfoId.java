package com.elvevio.threeds2.sdk.pojo;

/**
 * 
 * This Class defines constant values used as keys in DeviceInfo Hashmap
 *
 */
public interface DeviceInfoId {
 
	//Common Ids
	
	/**
	 * constant string value "C001" for platform key
	 */
	public static final String COMMON_PLATFORM           	 			= "C001";
	
	/**
	 * constant string value "C002" for Device model key
	 */
	public static final String COMMON_DEVICE_MODEL           	 		= "C002";
	
	/**
	 * constant string value "C003" for OS Name key
	 */
	public static final String COMMON_OS_NAME           	 			= "C003";
	
	/**
	 * constant string value "C004" for OS Version key
	 */
	public static final String COMMON_OS_VERSION         	   			= "C004";
	
	/**
	 * constant string value "C005" for Locale Language key
	 */
	public static final String COMMON_LOCALE        	   				= "C005";
	
	/**
	 * constant string value "C006" for  Timezone key
	 */
	public static final String COMMON_TIME_ZONE        	   			 	= "C006";
	
	/**
	 * constant string value "C008" for Screen resolution key
	 */
	public static final String COMMON_SCR_RESOLUTION        	 		= "C008";
	
	/**
	 * constant string value "C009" for Device name key
	 */
	public static final String COMMON_DEVICE_NAME        	   			= "C009";
	
	/**
	 * constant string value "C010" for IP address key
	 */
	public static final String COMMON_IP_ADDR        	   				= "C010";
	
	/**
	 * constant string value "C011" for GPS Latitude key
	 */
	public static final String COMMON_GPS_LAT        	   				= "C011";
	
	/**
	 * constant string value "C012" for GPS Longitude key
	 */
	public static final String COMMON_GPS_LONG        	   				= "C012";
	
	/**
	 * constant string value "C013" for app package key
	 */
	public static final String COMMON_APP_PACKAGE					 	= "C013";
	
	/**
	 * constant string value "C014" for SDK App ID key
	 */
	public static final String COMMON_SDK_APP_ID            			= "C014";
	
	/**
	 * constant string value "C015" for SDK version key
	 */
	public static final String COMMON_SDK_VER            				= "C015";
	
	/**
	 * constant string value "C016" for SDK Reference number key
	 */
	public static final String COMMON_SDK_REF_NO        				= "C016";
	
	//  ANDROID IDs

	/**
	 * constant string value "A001" for Android Device id key 
	 */
	public static final String ANDROID_DEVICE_ID           				= "A001";
	
	/**
	 * constant string value "A002" for Android Sub id key 
	 */
	public static final String ANDROID_SUB_ID           				= "A002";

	/**
	 * constant string value "A003" for Android IMEI SV key 
	 */
	public static final String ANDROID_IMEI_SV           				= "A003";

	/**
	 * constant string value "A004" for Android group identifier key 
	 */
	public static final String ANDROID_GRP_IDENTIFIER           		= "A004";

	/**
	 * constant string value "A005" for Android line 1 number key 
	 */
	public static final String ANDROID_LINE1_NUMBER           			= "A005";

	/**
	 * constant string value "A006" for Android MMS User agent profile URL key 
	 */
	public static final String ANDROID_MMS_UAPROFILE_URL           		= "A006";

	/**
	 * constant string value "A007" for Android MMS User agent key 
	 */
	public static final String ANDROID_MMS_UA           				= "A007";

	/**
	 * constant string value "A008" for Android NW Country ISO key 
	 */
	public static final String ANDROID_NW_COUNTRY_ISO           		= "A008";

	/**
	 * constant string value "A009" for Android Network Operator key 
	 */
	public static final String ANDROID_NW_OPERATOR           			= "A009";

	/**
	 * constant string value "A010" for Android Network Operator Name key 
	 */
	public static final String ANDROID_NW_OPERATOR_NAME           		= "A010";
	
	/**
	 * constant string value "A011" for Android Network Type key 
	 */
	public static final String ANDROID_NW_TYPE           				= "A011";
	
	/**
	 * constant string value "A012" for Android Phone Count key 
	 */
	public static final String ANDROID_PHONE_COUNT           			= "A012";
	
	/**
	 * constant string value "A013" for Android Phone Type key 
	 */
	public static final String ANDROID_PHONE_TYPE           			= "A013";
	
	/**
	 * constant string value "A014" for Android SIM Country ISO key 
	 */
	public static final String ANDROID_SIM_COUNTRY_ISO           		= "A014";
	
	/**
	 * constant string value "A015" for Android SIM Operator key 
	 */
	public static final String ANDROID_SIM_OPERATOR           			= "A015";
	
	/**
	 * constant string value "A016" for Android SIM Operator Name key 
	 */
	public static final String ANDROID_SIM_OPERATOR_NAME           		= "A016";
	
	/**
	 * constant string value "A017" for Android SIM Serial number key 
	 */
	public static final String ANDROID_SIM_SERIAL_NUMBER           		= "A017";
	
	/**
	 * constant string value "A018" for Android SIM State key 
	 */
	public static final String ANDROID_SIM_STATE           				= "A018";
	
	/**
	 * constant string value "A019" for Android VM ALpha Tag key 
	 */
	public static final String ANDROID_VM_ALPHA_TAG           			= "A019";
	
	/**
	 * constant string value "A020" for Android VM Number key 
	 */
	public static final String ANDROID_VM_NUMBER           				= "A020";
	
	/**
	 * constant string value "A021" for Android HasIccCard key 
	 */
	public static final String ANDROID_HAS_ICC_CARD           			= "A021";
	
	/**
	 * constant string value "A022" for Android Hands-Free Compatable key 
	 */
	public static final String ANDROID_IS_HA_COMPATIBLE           		= "A022";
	
	/**
	 * constant string value "A023" for Android Network Roaming  key 
	 */
	public static final String ANDROID_IS_NW_ROAMING           			= "A023";
	
	/**
	 * constant string value "A024" for Android SMS Capable key 
	 */
	public static final String ANDROID_IS_SMS_CAPABLE           		= "A024";
	
	/**
	 * constant string value "A025" for Android Teletype supported key 
	 */
	public static final String ANDROID_IS_TTY_SUPPORTED           		= "A025";
	
	/**
	 * constant string value "A026" for Android Voice Capable key 
	 */
	public static final String ANDROID_IS_VOICE_CAPABLE           		= "A026";
	
	/**
	 * constant string value "A027" for Android World phone key 
	 */
	public static final String ANDROID_IS_WORLD_PHONE           		= "A027";
	
	/**
	 * constant string value "A028" for Android MAC Address key 
	 */
	public static final String ANDROID_MAC_ADDR           				= "A028";
	
	/**
	 * constant string value "A029" for Android BSSID key 
	 */
	public static final String ANDROID_BSSID           					= "A029";
	
	/**
	 * constant string value "A030" for Android SSID key 
	 */
	public static final String ANDROID_SSID           					= "A030";
	
	/**
	 * constant string value "A031" for Android Network Id key 
	 */
	public static final String ANDROID_NW_ID           					= "A031";
	
	/**
	 * constant string value "A032" for Android Band Supported key 
	 */
	public static final String ANDROID_IS_BAND_SUPPORTED           		= "A032";
	
	/**
	 * constant string value "A033" for Android RTT Supported key 
	 */
	public static final String ANDROID_IS_RTT_SUPPORTED           		= "A033";
	
	/**
	 * constant string value "A034" for Android Power reporting supported key 
	 */
	public static final String ANDROID_IS_POWER_REPORTING_SUPPORTED		= "A034";
	
	/**
	 * constant string value "A035" for Android P2P Supported key 
	 */
	public static final String ANDROID_IS_P2P_SUPPORTED           		= "A035";
	
	/**
	 * constant string value "A036" for Android Network offload supported key 
	 */
	public static final String ANDROID_IS_NW_OFFLOAD_SUPPORTED			= "A036";
	
	/**
	 * constant string value "A037" for Android Scan available Supported key 
	 */
	public static final String ANDROID_IS_SCAN_AVAILABLE           		= "A037";
	
	/**
	 * constant string value "A038" for Android TDLS Supported key 
	 */
	public static final String ANDROID_IS_TDL_SUPPORTED           		= "A038";
	
	/**
	 * constant string value "A039" for Android Bluetooth address key 
	 */
	public static final String ANDROID_BT_ADDR           				= "A039";
	
	/**
	 * constant string value "A040" for Android Bluetooth bonded device key 
	 */
	public static final String ANDROID_BT_BONDED_DEVICE           		= "A040";
	
	/**
	 * constant string value "A041" for Android Bluetooth Enabled key 
	 */
	public static final String ANDROID_IS_BT_ENABLED           			= "A041";
	
	/**
	 * constant string value "A042" for Android Board key 
	 */
	public static final String ANDROID_BOARD           					= "A042";
	
	/**
	 * constant string value "A043" for Android BootLoader key 
	 */
	public static final String ANDROID_BOOTLOADER           			= "A043";
	
	/**
	 * constant string value "A044" for Android Brand key 
	 */
	public static final String ANDROID_BRAND           					= "A044";
	
	/**
	 * constant string value "A045" for Android Device key 
	 */
	public static final String ANDROID_DEVICE           				= "A045";
	
	/**
	 * constant string value "A046" for Android Display key 
	 */
	public static final String ANDROID_DISPLAY           				= "A046";
	
	/**
	 * constant string value "A047" for Android Finger Print key 
	 */
	public static final String ANDROID_FINGERPRINT           			= "A047";
	
	/**
	 * constant string value "A048" for Android Hardware key 
	 */
	public static final String ANDROID_HARDWARE           				= "A048";
	
	/**
	 * constant string value "A049" for Android ID key 
	 */
	public static final String ANDROID_ID           					= "A049";
	
	/**
	 * constant string value "A050" for Android Manufacturer key 
	 */
	public static final String ANDROID_MANUFACTURE           			= "A050";
	
	/**
	 * constant string value "A051" for Android Product key 
	 */
	public static final String ANDROID_PRODUCT           				= "A051";
	
	/**
	 * constant string value "A052" for Android radio key 
	 */
	public static final String ANDROID_RADIO           					= "A052";
	
	/**
	 * constant string value "A053" for Android Serial key 
	 */
	public static final String ANDROID_SERIAL           				= "A053";
	
	/**
	 * constant string value "A054" for Android ABI 32 is supported key 
	 */
	public static final String ANDROID_ABI_32_SUPPORTED           		= "A054";
	
	/**
	 * constant string value "A055" for Android ABI 64 Supported key 
	 */
	public static final String ANDROID_ABI_64_SUPPORTED           		= "A055";
	
	/**
	 * constant string value "A056" for Android Tags key 
	 */
	public static final String ANDROID_TAGS           					= "A056";
	
	/**
	 * constant string value "A057" for Android Time key 
	 */
	public static final String ANDROID_TIME           					= "A057";
	
	/**
	 * constant string value "A058" for Android Type key 
	 */
	public static final String ANDROID_TYPE           					= "A058";
	
	/**
	 * constant string value "A059" for Android User key 
	 */
	public static final String ANDROID_USER           					= "A059";
	
	/**
	 * constant string value "A060" for Android Code Name key 
	 */
	public static final String ANDROID_CODENAME           				= "A060";
	
	/**
	 * constant string value "A061" for Android Incremental key 
	 */
	public static final String ANDROID_INCREMENTAL           			= "A061";
	
	/**
	 * constant string value "A062" for Android SDK Preview key 
	 */
	public static final String ANDROID_SDK_PREVIEW           			= "A062";
	
	/**
	 * constant string value "A063" for Android SDK key 
	 */
	public static final String ANDROID_SDK           					= "A063";
	
	/**
	 * constant string value "A064" for Android Security Patch key 
	 */
	public static final String ANDROID_SECURITY_PATCH           		= "A064";
	
	//  Settings.Secure Constant
	/**
	 * constant string value "A065" for Android Display Inversion key 
	 */
	public static final String ANDROID_DISPLAY_INVERSION_ENABLED		= "A065";
	
	/**
	 * constant string value "A066" for Android Accessibility is enabled key 
	 */
	public static final String ANDROID_ACCESSIBILITY_ENABLED 			= "A066";
	
	/**
	 * constant string value "A067" for Android Speak Password key 
	 */
	public static final String ANDROID_SPEAK_PWD           				= "A067";
	
	/**
	 * constant string value "A068" for Android Geo Location Allowed key 
	 */
	public static final String ANDROID_GEO_LOC_ALLOWED 					= "A068";

	/**
	 * constant string value "A069" for Android ID key 
	 */
	public static final String ANDROID_ANDROID_ID           			= "A069";
	
	/**
	 * constant string value "A070" for Android Data roaming key 
	 */
	public static final String ANDROID_DATA_ROAMING           			= "A070";
	
	/**
	 * constant string value "A071" for Android Default Input Method key 
	 */
	public static final String ANDROID_DEFAULT_INPUT_METHOD 			= "A071";

	/**
	 * constant string value "A072" for Android Device provisioned key 
	 */
	public static final String ANDROID_DEV_PROVISIONED 					= "A072";
	
	/**
	 * constant string value "A073" for Android Android Service enabled key 
	 */
	public static final String ANDROID_SERVICE_ENABLED 					= "A073";
	
	/**
	 * constant string value "A074" for Android Input Method Enabled key 
	 */
	public static final String ANDROID_INPUT_METHOD_ENABLED			 	= "A074";
	
	/**
	 * constant string value "A075" for Android Method Selector Visibility key 
	 */
	public static final String ANDROID_METHOD_SELECTOR_VISIBILITY 		= "A075";
	
	/**
	 * constant string value "A076" for Android Install Non Market Apps key 
	 */
	public static final String ANDROID_INSTALL_NON_MARKET_APPS 			= "A076";
	
	/**
	 * constant string value "A077" for Android Location mode key 
	 */
	public static final String ANDROID_LOC_MODE  						= "A077";
	
	/**
	 * constant string value "A078" for Android Skip Hints key 
	 */
	public static final String ANDROID_SKIP_HINTS  						= "A078";
	
	/**
	 * constant string value "A079" for Android SysProp Setting Version key 
	 */
	public static final String ANDROID_SYS_PROP_SETTING_VERSION  		= "A079";
	
	/**
	 * constant string value "A080" for Android TTS Default Pitch key 
	 */
	public static final String ANDROID_TTS_DEFAULT_PITCH  				= "A080";
	
	/**
	 * constant string value "A081" for Android TTS Default Rate key 
	 */
	public static final String ANDROID_TTS_DEFAULT_RATE  				= "A081";
	
	/**
	 * constant string value "A082" for Android TTS Default Synth key 
	 */
	public static final String ANDROID_TTS_DEFAULT_SYNTH  				= "A082";
	
	/**
	 * constant string value "A083" for Android TTS Enabled Plugins key 
	 */
	public static final String ANDROID_TTS_ENABLED_PLUGINS  			= "A083";
	
	
	//  Settings.Global Constant
	/**
	 * constant string value "A084" for Android ADB Enabled key 
	 */
	public static final String ANDROID_ADB_ENABLED 						= "A084";
	
	/**
	 * constant string value "A085" for Android Airplane Mode Radios key 
	 */
	public static final String ANDROID_AIRPLANE_MODE_RADIOS 			= "A085";
	
	/**
	 * constant string value "A086" for Android Always Finish Activity key 
	 */
	public static final String ANDROID_ALWAYS_FINISH_ACTIVITIES 		= "A086";
	
	/**
	 * constant string value "A087" for Android Animator Duration Scale key 
	 */
	public static final String ANDROID_ANIMATOR_DURATION_SCALE 			= "A087";
	
	/**
	 * constant string value "A088" for Android Auto Time key 
	 */
	public static final String ANDROID_AUTO_TIME 						= "A088";
	
	/**
	 * constant string value "A089" for Android Auto Time Zone key 
	 */
	public static final String ANDROID_AUTO_TIME_ZONE					= "A089";
	
	/**
	 * constant string value "A090" for Android Developer Settings Enabled key 
	 */
	public static final String ANDROID_DEV_SETTINGS_ENABLED 			= "A090";
	
	/**
	 * constant string value "A091" for Android Http Proxy key 
	 */
	public static final String ANDROID_HTTP_PROXY 						= "A091";
	
	/**
	 * constant string value "A092" for Android N/W Preference key 
	 */
	public static final String ANDROID_NW_PREFERENCE 					= "A092";
	
	/**
	 * constant string value "A093" for Android Stay on While Plugged IN key 
	 */
	public static final String ANDROID_STAY_ON_WHILE_PLUGGED_IN 		= "A093";
	
	/**
	 * constant string value "A094" for Android Transition Animation Scale key 
	 */
	public static final String ANDROID_TRANSITION_ANIMATION_SCALE 		= "A094";
	
	/**
	 * constant string value "A095" for Android USB Storage Enable key 
	 */
	public static final String ANDROID_USB_STORAGE_ENABLE 				= "A095";
	
	/**
	 * constant string value "A096" for Android Use Google Mail key 
	 */
	public static final String ANDROID_USE_GOOGLE_MAIL 					= "A096";
	
	/**
	 * constant string value "A097" for Android Wait for Debugger key 
	 */
	public static final String ANDROID_WAIT_FOR_DEBUGGER 				= "A097";
	
	/**
	 * constant string value "A098" for Android WiFi N/W Notification key 
	 */
	public static final String ANDROID_WIFI_NW_NOTIFICATION 			= "A098";
	
	//  Settings.System Constant
	
	/**
	 * constant string value "A099" for Android Accelerometer Rotation key 
	 */
	public static final String ANDROID_ACCELEROMETER_ROTATION 			= "A099";
	
	/**
	 * constant string value "A100" for Android Bluetooth Discoverability key 
	 */
	public static final String ANDROID_BT_DISCOVERABILITY 				= "A100";
	
	/**
	 * constant string value "A101" for Android Bluetooth Discoverability Timeout key 
	 */
	public static final String ANDROID_BT_DISCOVERABILITY_TIMEOUT 		= "A101";
	
	/**
	 * constant string value "A102" for Android Date Format key 
	 */
	public static final String ANDROID_DATE_FORMAT 						= "A102";
	
	/**
	 * constant string value "A103" for Android DTMF Tone Type whe Dialing key 
	 */
	public static final String ANDROID_DTMF_TONE_TYPE_WHEN_DIALING 		= "A103";
	
	/**
	 * constant string value "A104" for Android DTMF Tone when Dialing key 
	 */
	public static final String ANDROID_DTMF_TONE_WHEN_DIALING 			= "A104";
	
	/**
	 * constant string value "A105" for Android End Button Behavior key 
	 */
	public static final String ANDROID_END_BUTTON_BEHAVIOR 				= "A105";
	
	/**
	 * constant string value "A106" for Font Scale key 
	 */
	public static final String ANDROID_FONT_SCALE  						= "A106";
	
	/**
	 * constant string value "A107" for Haptic Feedback Enabled key 
	 */
	public static final String ANDROID_HAPTIC_FEEDBACK_ENABLED  		= "A107";
	
	/**
	 * constant string value "A108" for Mode Ringer Stream Affected key 
	 */
	public static final String ANDROID_MODE_RINGER_STREAMS_AFFECTED  	= "A108";
	
	/**
	 * constant string value "A109" for Notification Sound key 
	 */
	public static final String ANDROID_NOTIFICATION_SOUND  				= "A109";
	
	/**
	 * constant string value "A110" for Mute Stream Affected key 
	 */
	public static final String ANDROID_MUTE_STREAMS_AFFECTED  			= "A110";
	
	/**
	 * constant string value "A111" for Ringtone key 
	 */
	public static final String ANDROID_RINGTONE  						= "A111";
	
	/**
	 * constant string value "A112" for Screen Brightness key 
	 */
	public static final String ANDROID_SCR_BRIGHTNESS  					= "A112";
	
	/**
	 * constant string value "A113" for Screen Brightness Mode key 
	 */
	public static final String ANDROID_SCR_BRIGHTNESS_MODE  			= "A113";
	
	/**
	 * constant string value "A114" for Screen Off Timeout key 
	 */
	public static final String ANDROID_SCR_OFF_TIMEOUT  					= "A114";
	
	/**
	 * constant string value "A115" for Sound Effect Enable key 
	 */
	public static final String ANDROID_SOUND_EFFECTS_ENABLED  			= "A115";
	
	/**
	 * constant string value "A116" for Text Auto Caps key 
	 */
	public static final String ANDROID_TEXT_AUTO_CAPS  					= "A116";
	
	/**
	 * constant string value "A117" for Text Auto Punctuation key 
	 */
	public static final String ANDROID_TEXT_AUTO_PUNCTUATE  			= "A117";
	
	/**
	 * constant string value "A118" for Text Auto Replace key 
	 */
	public static final String ANDROID_TEXT_AUTO_REPLACE  				= "A118";
	
	/**
	 * constant string value "A119" for Text Show Password key 
	 */
	public static final String ANDROID_TEXT_SHOW_PASSWORD  				= "A119";
	
	/**
	 * constant string value "A120" for Time 12/24 key 
	 */
	public static final String ANDROID_TIME_12_24  						= "A120";
	
	/**
	 * constant string value "A121" for User Rotation key 
	 */
	public static final String ANDROID_USR_ROTATION  					= "A121";
	
	/**
	 * constant string value "A122" for Vibrate on key 
	 */
	public static final String ANDROID_VIBRATE_ON  						= "A122";
	
	/**
	 * constant string value "A123" for Vibrate when Ringing key 
	 */
	public static final String ANDROID_VIBRATE_WHEN_RINGING  			= "A123";
	
	/**
	 * constant string value "A124" for Android Safe Mode key 
	 */
	public static final String ANDROID_IS_SAFE_MODE= "A124";
	
	/**
	 * constant string value "A125" for Android Installed Applications key 
	 */
	public static final String ANDROID_GET_INSTALLED_APPS = "A125";
	
	/**
	 * constant string value "A126" for Android Installer Package Name key 
	 */
	public static final String ANDROID_GET_INSTALLER_PACKAGE_NAME = "A126";
	
	/**
	 * constant string value "A127" for Android System Features key 
	 */
	public static final String ANDROID_GET_SYS_FEATURES = "A127";
	
	/**
	 * constant string value "A128" for Android System Shared Library Names key 
	 */
	public static final String ANDROID_GET_SYS_SHARED_LIB_NAMES = "A128";
	
	/**
	 * constant string value "A129" for Android External Storage key 
	 */
	public static final String ANDROID_GET_EXT_STORAGE = "A129";

	/**
	 * constant string value "A130"  for Android Available Locales key 
	 */
	public static final String ANDROID_GET_AVAILABLE_LOCALES = "A130";
	
	/**
	 * constant string value "A131"  for Android Density key 
	 */
	public static final String ANDROID_DENSITY = "A131";
	
	/**
	 * constant string value "A132"  for Android Density DPI key 
	 */
	public static final String ANDROID_DENSITY_DPI = "A132";
	
	/**
	 * constant string value "A133"  for Android Scaled Density key 
	 */
	public static final String ANDROID_SCALED_DENSITY = "A133";
	
	/**
	 * constant string value "A134"  for Android xdpi Factor key 
	 */
	public static final String ANDROID_DENSITY_XDPI = "A134";
	
	/**
	 * constant string value "A135"  for Android Ydpi Factor key 
	 */
	public static final String ANDROID_DENSITY_YDPI = "A135";
	
	/**
	 * constant string value "A136"  for Android Total Bytes key 
	 */
	public static final String ANDROID_GET_TOTAL_BYTES = "A136";
	
    /**
	 * constant string value "A137"  for Android WebView User Agent key 
	 */
	public static final String ANDROID_GET_WEBVIEW_USERAGENT = "A137";
	
	 /**
	 * constant string value "A138"  for Android SIM Card Carrier Id key 
	 */
	public static final String ANDROID_GET_SIM_CARRIER_ID = "A138";
	
    /**
	 * constant string value "A139"  for Android SIM Card Carrier Name key
	 */
	public static final String ANDROID_GET_SIM_CARRIER_NAME = "A139";
	
    /**
	 * constant string value "A140"  for Android Manufacture Code key 
	 */
	public static final String ANDROID_GET_MANUFACTURE_CODE = "A140";
	
    /**
	 * constant string value "A141"  for Android SIM Specific Carrer Id key
	 */
	public static final String ANDROID_GET_SIM_SPECIFIC_CARRIER_ID = "A141";
	
    /**
	 * constant string value "A142"  for Android SIM Specific Carrier Name Id key
	 */
	public static final String ANDROID_GET_SIM_SPECIFIC_CARRIER_ID_NAME = "A142";
	
    /**
	 * constant string value "A143"  for Android Multi Sim Supported key
	 */
	public static final String ANDROID_GET_MULTI_SIM_SUPPORTED = "A143";
	
    /**
	 * constant string value "A144"  for Android Network Country ISO key
	 */
	public static final String ANDROID_GET_NETWORK_COUNTRY_ISO = "A144";
	
    /**
	 * constant string value "A145"  for Getting Subscription ID key
	 */
	public static final String ANDROID_GET_SUBSCRIPTION_ID = "A145";
	
    /**
	 * constant string value "A146"  for Android 6GHz Device Supported key
	 */
	public static final String ANDROID_GET_IS6GHZ_SUPPORTS = "A146";
	
   /**
	 * constant string value "A147" for Wifi Passpoint Name
	 */
	public static final String ANDROID_GET_PASSPOINT_NAME = "A147";
	
  /**
	 * constant string value "A148" for Passpoint Friendly Name
	 */
	public static final String ANDROID_GET_PASSPOINT_FRIENDLY_NAME = "A148";
	
  /**
	 *  constant string value "A149" For getting Bonded Devices Alias
	 */
	public static final String ANDROID_GET_BONDED_DEVICES_ALIAS = "A149";
	
  /**
	 * constant string value "A150" for RTT Calling
	 */
	public static final String ANDROID_GET_RTT_CALLING = "A150";
	
  /**
	 * constant string value "A151" For getting Secure FRP Mode
	 */
	public static final String ANDROID_GET_SECURE_FRP_MODE = "A151";
	
   /**
	 * constant string value "A152" For getting Apply Ramping Ringer
	 */
	public static final String ANDROID_GET_APPLY_RAMPING_RINGER = "A152";
	
	//Reason codes
	/**
	 * constant string value "RE01" for Regional restriction Reason Code 
	 */
	public static final String REASON_REGIONAL_RESTRICTION				= "RE01";
	
	/**
	 * constant string value "RE02" for platform doesn't support Reason Code 
	 */
	public static final String REASON_PLATFORM_DOES_NOT_SUPPORT			= "RE02";
	
	/**
	 * constant string value "RE03" for permission missing Reason Code 
	 */
	public static final String REASON_PERMISSION_MISSING				= "RE03";
	
	/**
	 * constant string value "RE04" for expected data is not proper/availble Reason Code 
	 */
	public static final String REASON_DATA_NOT_PROPER					= "RE04";
	
	/**
	 * constant string value "I013" for Default Timezone key 
	 */
	public static final String DEFAULT_TIMEZONE                     = "I013";
	
	/**
	 * constant string value "W024" for Network Name key 
	 */
	public static final String GET_NETWORK_NAME                     = "W024";
	
	/**
	 * constant string value "W008" for Device Form key 
	 */
	public static final String DEVICE_FORM                          = "W008";
	
	/**
	 * constant string value "W025" for Publisher Host Id key 
	 */
	public static final String PUBLISHER_HOSTID                     = "W025";
	
	/**
	 * constant string value "W007" for external storage key 
	 */
	public static final String EXTERNAL_STORAGE_ID                  = "W007";
	
	/**
	 * constant string value "W009" for ID key 
	 */
	public static final String ID                                   = "W009";
	
	/**
	 * constant string value "W010" for system firmware key 
	 */
	public static final String SYSTEM_FIRMWARE_VERSION              = "W010";
	
	/**
	 * constant string value "W011" for system hardware key 
	 */
	public static final String SYSTEM_HARDWARE_VERSION              = "W011";
	
	/**
	 * constant string value "W012" for system manufacture key 
	 */
	public static final String SYSTEM_MANUFACTURER                  = "W012";
	
	/**
	 * constant string value "W013" for system product name key 
	 */
	public static final String SYSTEM_PRODUCT_NAME                  = "W013";
	
	/**
	 * constant string value "W014" for system sku key 
	 */
	public static final String SYSTEM_SKU                           = "W014";
	
	//------------------------------------------------------Window Metrics ids------------------------------------------------------------------------------------------------------
	/**
	 * constant string value "W015" for  Auto Rotation Preference key 
	 */
	public static final String AUTO_ROTATION_PREF                   = "W015";
	
	/**
	 * constant string value "W016" for current orientation key 
	 */
	public static final String CURRENT_ORIENTATION                  = "W016";
	
	/**
	 * constant string value "W017" for Logical DPI key 
	 */
	public static final String LOGICAL_DPI                          = "W017";
	
	/**
	 * constant string value "W018" for native oritentation key 
	 */
	public static final String NATIVE_ORIENTATION                   = "W018";
	
	/**
	 * constant string value "W019" for Raw Dpi X key 
	 */
	public static final String RAW_DPI_X                            = "W019";
	
	/**
	 * constant string value "W020" for Raw Dpi Y key 
	 */
	public static final String RAW_DPI_Y                            = "W020";
	
	/**
	 * constant string value "W021" for Raw points per pixel key 
	 */
	public static final String RAW_PIXEL_PER_VIEW_PIXEL             = "W021";
	
	/**
	 * constant string value "W022" for resolution scale key 
	 */
	public static final String RESOLUTION_SCALE                     = "W022";
	
	/**
	 * constant string value "W023" for Stereo key 
	 */
	public static final String STEREO_ENABLED                       = "W023";

}
