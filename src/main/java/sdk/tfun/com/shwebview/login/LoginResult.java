package sdk.tfun.com.shwebview.login;

/**
 * A login's result, handed to the optional FCM module.
 */
public class LoginResult {
}
