package sdk.tfun.com.shwebview;

/**
 * The SDK's name, used as a log tag.
 */
public class SHSDK {
}
