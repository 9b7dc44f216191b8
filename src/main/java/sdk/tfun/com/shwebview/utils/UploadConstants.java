/*
 * Names analytics events as strings: load, init and sign-in each have a start, success and failure
 * form, plus four app lifecycle events.
 */
package sdk.tfun.com.shwebview.utils;

public class UploadConstants {


    public static final String LOAD_INITIALIZE = "load_initialize";
    public static final String LOAD_INITIALIZE_FAILURE = "load_initialize_failure";
    public static final String LOAD_INITIALIZE_SUCCESS = "load_initialize_success";

    public static final String SIGN_INIT = "sign_init";
    public static final String SIGN_INIT_FAILURE = "sign_init_failure";
    public static final String SIGN_INIT_SUCCESS = "sign_init_success";

    public static final String SIGN_IN = "sign_in";
    public static final String SIGN_IN_SUCCESS = "sign_in_success";
    public static final String SIGN_IN_FAILURE = "sign_in_failure";

    public static final String APP_BECOMEACTIVE = "app_becomeActive";
    public static final String APP_TERMINATE = "app_terminate";
    public static final String APP_ENTERBACKGROUND = "app_enterBackground";
    public static final String APP_ENTERFOREGROUND = "app_enterForeground";


    /**
     * Not final: a mutable static counter that starts at 0 and is shared by everything in the
     * process.
     */
    public static int COUNT = 0;
}
