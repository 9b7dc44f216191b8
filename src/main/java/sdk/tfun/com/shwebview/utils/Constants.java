/*
 * Holds SDK-wide constants and mutable process-wide state: the log tag, game and channel ids, base
 * endpoints, runtime flags, session values and the result codes reported to callbacks.
 */
package sdk.tfun.com.shwebview.utils;

public class Constants {
    public final static String LOG = "H5LOG";
    public final static String HADLOADING = "hadLoading";
    public final static String CHANNEL_ID = "CHANNEL_ID_PLACEHOLDER";
    public final static String IS_TEST_PAY = "0";
    public final static String GAME_ID = "GAME_ID_PLACEHOLDER";
    public final static String BASEURL = "https://api.h5vendor.example/";
    public final static String BASE_H5URL = "https://h5sdk.h5vendor.example/";

    /**
     * Read on every LogUtils, ToastUtils and CommonUtils debug call; either this flag or the debug
     * folder enables output.
     */
    public static boolean IS_DEBUG = false;
    public static boolean COLLECTIONFB = false;
    public static String FB_SHARE_OPTIONS="options";

    /**
     * Session values start empty and are mutable statics shared by all code in the process.
     */
    public static String UID = "";
    public static String UNAME = "";
    public static String TOKENID = "";
    public static String TIMESTAMP = "";
    public static String DEVICE_INFO = "";

    // 是否打开登录窗
    public static boolean OPEN_LOGIN_WINDOW = false;

    /**
     * CommonUtils.getGoogleAdvertisingId only hands the id to its listener and does not store it
     * in this field.
     */
    public static String GOOGLE_ADVERTISING_ID = "";

    // 回调错误码
    public static final int CALLBACK_CODE_ERROR = 1;
    /**
     * Codes are grouped by thousands: 1xxx for login, 2xxx for pay, 4xxx for user switch, 5xxx for
     * share and 6xxx for init and permission, with 0 for success and 1 for a generic error.
     */
    public static final int CALLBACK_CODE_SUCCESS = 0;
    public static final int CALLBACK_CODE_LOGIN_FAIL = 1000;
    public static final int CALLBACK_CODE_LOGIN_CANCEL = 1001;
    public static final int CALLBACK_CODE_PAY_CANCEL = 2000;
    public static final int CALLBACK_CODE_PAY_FAIL = 2001;
    public static final int CALLBACK_CODE_PAY_OPERATE_BUSY = 2003;
    public static final int CALLBACK_CODE_PAY_CONSUME_FAILED = 2004;
    public static final int CALLBACK_CODE_PAY_CONSUME_SUCCESS = 2099;



    public static final int CALLBACK_CODE_USER_SWITCH_FAIL = 4000;

    public static final int CALLBACK_CODE_SHARE_CANCEL = 5000;
    public static final int CALLBACK_CODE_SHARE_FAILED = 5001;
    public static final int CALLBACK_CODE_INIT_ERROR = 6000;
    public static final int CALLBACK_CODE_PERMISSION_FAIL = 6001;

    public static final String CALLBACK_METHOD_LOGIN = "isMicroAppLogin";
    public static final String CALLBACK_METHOD_APP_PAY = "isMicroAppPay";
    public static final String CALLBACK_METHOD_SHARE = "isMicroAppShare";
    public static final String CALLBACK_METHOD_INIT = "isMicroInit";
    public static final String CALLBACK_METHOD_APP_USER_SWITCH = "isMicroAppUerSwitch";
    public static final String CALLBACK_METHOD_APP_USER_LOGOUT = "isMicroAppUserLogout";



}
