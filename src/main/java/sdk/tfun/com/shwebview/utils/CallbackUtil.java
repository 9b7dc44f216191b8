/*
 * Keeps one caller-supplied listener of each kind (login, init, pay, share, user switch, logout,
 * custom method) in static fields, so any code in the process can fetch the listener it needs to
 * report a result. Each setter replaces the previous listener, and the last one set wins. Each
 * getter returns null until its setter has run, so callers must check before use.
 */
package sdk.tfun.com.shwebview.utils;

import sdk.tfun.com.shwebview.interfaces.SHAppPayCallback;
import sdk.tfun.com.shwebview.interfaces.SHCustomMethodCallback;
import sdk.tfun.com.shwebview.interfaces.SHInitCallback;
import sdk.tfun.com.shwebview.interfaces.SHLoginCallback;
import sdk.tfun.com.shwebview.interfaces.SHShareCallback;
import sdk.tfun.com.shwebview.interfaces.SHUserLogoutCallback;
import sdk.tfun.com.shwebview.interfaces.SHUserSwitchCallback;

public class CallbackUtil {

	/**
	 * Plain static slots: they live as long as the class stays loaded and hold a strong reference
	 * to whatever listener was passed, including any activity that listener captures.
	 */
	private static SHLoginCallback loginCallback;
	private static SHInitCallback initCallback;
	private static SHAppPayCallback appPayCallback;
	private static SHShareCallback shareCallback;
	private static SHUserSwitchCallback userSwitchCallback;
	private static SHUserLogoutCallback userLogoutCallback;
	private static SHCustomMethodCallback customMethodCallback;

	/**
	 * 获取登录回调接口
	 * @return
	 */
	public static SHLoginCallback getLoginCallback() {
		return loginCallback;
	}

	/**
	 * 设置登录接口回调内容
	 * @param loginCallback
	 */
	public static void setLoginCallback(SHLoginCallback loginCallback) {
		CallbackUtil.loginCallback = loginCallback;
	}

	/**
	 * 获取初始化接口回调
	 * @return
	 */
	public static SHInitCallback getInitCallback() {
		return initCallback;
	}

	/**
	 * 设置初始化接口回调内容
	 * @param initCallback
	 */
	public static void setInitCallback(SHInitCallback initCallback) {
		CallbackUtil.initCallback = initCallback;
	}

	/**
	 * 获取充值回调接口
	 * @return
	 */
	public static SHAppPayCallback getAppPayCallback() {
		return appPayCallback;
	}

	/**
	 * 设置充值回调接口内容
	 * @param appPayCallback
	 */
	public static void setAppPayCallback(SHAppPayCallback appPayCallback) {
		CallbackUtil.appPayCallback = appPayCallback;
	}

	/**
	 * 获取分享接口回调
	 * @return
	 */
	public static SHShareCallback getShareCallback() {
		return shareCallback;
	}

	/**
	 * 设置分享接口回调
	 * @param shareCallback
	 */
	public static void setShareCallback(SHShareCallback shareCallback) {
		CallbackUtil.shareCallback = shareCallback;
	}

	public static SHUserSwitchCallback getUserSwitchCallback() {
		return userSwitchCallback;
	}

	/**
	 * Passing null clears the slot, and later calls to the getter then return null.
	 */
	public static void setUserSwitchCallback(SHUserSwitchCallback userSwitchCallback) {
		CallbackUtil.userSwitchCallback = userSwitchCallback;
	}

	public static SHUserLogoutCallback getUserLogoutCallback() {
		return userLogoutCallback;
	}

	public static void setUserLogoutCallback(SHUserLogoutCallback shUserLogoutCallback) {
		CallbackUtil.userLogoutCallback = shUserLogoutCallback;
	}

	public static SHCustomMethodCallback getCustomMethodCallback() {
		return customMethodCallback;
	}

	/**
	 * Follows the same contract as the other setters: it replaces any earlier listener, and null
	 * clears it.
	 */
	public static void setCustomMethodCallback(SHCustomMethodCallback shCustomMethodCallback) {
		CallbackUtil.customMethodCallback = shCustomMethodCallback;
	}
}
