package com.evrovan.gamemall.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SortedSet;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具类: device ids, version, api_token signing, installed apps, crash log, text formatting
 * and small view helpers.
 */
public class CommonUtils {
	private static final String TAG = CommonUtils.class.getSimpleName();

	/** Crash log kept in getFilesDir(). */
	private static final String CRASH_LOG_FILE = "crash.log";
	/** Preferences holding the generated device id when ANDROID_ID is not available. */
	private static final String DEVICE_PREFS = "device_info";
	private static final String DEVICE_ID_KEY = "device_id";
	/** Channel read from the application meta-data "source"; "0" when absent. */
	private static final String DEFAULT_SOURCE = "0";

	/**
	 * Checked after formatMobile. Example: "+86 138-0000-0000" becomes "13800000000", which
	 * matches.
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

	/**
	 * Read and written only inside the synchronized getDeviceId.
	 */
	private static String deviceId;

	private CommonUtils() {
	}

	/**
	 * Prepares the device id.
	 */
	public static void init(Context context) {
		// Fills the cache so later calls skip the settings and preferences lookups.
		getDeviceId(context);
	}

	// ---------------------------------------------------------------- ids

	/**
	 * One stable id for this device: ANDROID_ID, or a random UUID kept in preferences when the
	 * system gives none.
	 */
	public static synchronized String getDeviceId(Context context) {
		// Computed once per process. synchronized, so two first callers cannot each generate a
		// different UUID.
		if (deviceId != null) {
			return deviceId;
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID falls back to a stored random id: 32 hex characters with the
		// dashes removed.
		if (id == null || id.length() == 0) {
			SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
			id = prefs.getString(DEVICE_ID_KEY, null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				// commit() writes before returning, so the id is on disk before it is handed out.
				prefs.edit().putString(DEVICE_ID_KEY, id).commit();
			}
		}
		deviceId = id;
		return deviceId;
	}

	/**
	 * udid, device token and serial number are all the same device id.
	 */
	public static String getUdid(Context context) {
		return getDeviceId(context);
	}

	public static String getDeviceToken(Context context) {
		return getDeviceId(context);
	}

	public static String getSerialNumber(Context context) {
		return getDeviceId(context);
	}

	/**
	 * Device description handed to web pages (JSON text).
	 */
	public static String getDeviceInfo(Context context) {
		JSONObject info = new JSONObject();
		try {
			info.put("deviceid", getDeviceId(context));
			info.put("model", Build.MODEL);
			info.put("brand", Build.BRAND);
			info.put("manufacturer", Build.MANUFACTURER);
			// sdk goes in as a number; the other fields go in as text.
			info.put("sdk", Build.VERSION.SDK_INT);
			info.put("release", Build.VERSION.RELEASE);
			info.put("source", getSource(context));
			try {
				info.put("version", getVersionName(context));
			} catch (PackageManager.NameNotFoundException e) {
				// An unknown version is written as "" so the field is still present.
				info.put("version", "");
			}
		} catch (Exception e) {
			// Fields put before the error are still returned.
			AppLog.error(TAG, "getDeviceInfo: " + e);
		}
		return info.toString();
	}

	/**
	 * The SIM's own number, or null when it is unknown or may not be read.
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A SecurityException without phone permission is caught and also gives null.
			return tm == null ? null : tm.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getProductModel() {
		return Build.MODEL;
	}

	/**
	 * The app's channel: application meta-data "source", or "0".
	 */
	public static String getSource(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("source") != null) {
				// Numeric meta-data comes back as an Integer, so String.valueOf turns 123 into
				// "123".
				return String.valueOf(ai.metaData.get("source"));
			}
		} catch (Exception e) {
			AppLog.error(TAG, "getSource: " + e);
		}
		return DEFAULT_SOURCE;
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	// ---------------------------------------------------------------- signing

	public static String buildApiToken(SortedSet<String> params) {
		return sign(params);
	}

	public static String getApiToken(SortedSet<String> params) {
		return sign(params);
	}

	public static String makeApiToken(SortedSet<String> params) {
		return sign(params);
	}

	/**
	 * api_token: MD5 (lower-case hex) of the sorted "k=v" entries joined by "&".
	 */
	private static String sign(SortedSet<String> params) {
		StringBuilder sb = new StringBuilder();
		// Null or empty params sign an empty text.
		if (params != null) {
			// A SortedSet iterates in sorted order, so {"b=2", "a=1"} gives "a=1&b=2".
			for (String p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(p);
			}
		}
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// UTF-8 makes non-ASCII values hash the same on every device.
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff makes each byte 0 to 255, giving exactly two hex digits; 16 bytes become
				// 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			AppLog.error(TAG, "md5: " + e);
			// A hashing error returns "" instead of throwing.
			return "";
		}
	}

	/**
	 * Key of a third-party login: loginType + "_" + userId.
	 */
	public static String buildLoginKey(String userId, String loginType) {
		// The arguments come in the opposite order to the result: ("42", "qq") gives "qq_42".
		return loginType + "_" + userId;
	}

	// ---------------------------------------------------------------- installed apps

	public static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		return isInstalled(context, pkg);
	}

	// ---------------------------------------------------------------- crash log

	private static File crashLogFile(Context context) {
		return new File(context.getFilesDir(), CRASH_LOG_FILE);
	}

	/**
	 * Writes (replaces) the crash log.
	 */
	public static void handleReport(Context context, String report) {
		FileOutputStream out = null;
		try {
			// false truncates the file, so only the latest report is kept.
			out = new FileOutputStream(crashLogFile(context), false);
			// A null report is written as the text "null".
			out.write(String.valueOf(report).getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
			AppLog.error(TAG, "handleReport: " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The saved crash log, or "" when there is none.
	 */
	public static String getCrashLog(Context context) {
		File file = crashLogFile(context);
		if (!file.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The raw bytes are collected first and decoded once, so a UTF-8 character split
			// across two 4096-byte reads stays intact.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			AppLog.error(TAG, "getCrashLog: " + e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static void clearCrashLog(Context context) {
		// The result is ignored; a missing file is not an error.
		crashLogFile(context).delete();
	}

	// ---------------------------------------------------------------- format / validate

	/**
	 * A Chinese mobile number, also when written with +86, spaces or dashes.
	 */
	public static boolean isMobileNumber(String mobile) {
		return isValidMobile(formatMobile(mobile));
	}

	/**
	 * Exactly 11 digits starting with 1.
	 */
	public static boolean isValidMobile(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
	}

	/**
	 * Strips spaces, dashes and the +86 / 0086 prefix.
	 */
	public static String formatMobile(String mobile) {
		if (mobile == null) {
			return null;
		}
		// Spaces and dashes go before the prefix check, so "0086-138-0000-0000" becomes
		// "13800000000".
		String m = mobile.replace(" ", "").replace("-", "");
		if (m.startsWith("+86")) {
			m = m.substring(3);
		} else if (m.startsWith("0086")) {
			m = m.substring(4);
		}
		return m;
	}

	/**
	 * The user name as stored: trimmed, "" for null.
	 */
	public static String filterUsername(String username) {
		// trim removes only leading and trailing whitespace.
		return username == null ? "" : username.trim();
	}

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * HTML that shows the text in the highlight (orange) colour.
	 */
	public static String highlight(String text) {
		return "<font color=\"#ff6600\">" + text + "</font>";
	}

	/**
	 * HTML that shows the text in bold grey, as the head of a longer HTML text.
	 */
	public static String formatHtml(String text) {
		return "<font color=\"#666666\"><b>" + text + "</b></font>";
	}

	/** Server times may come in seconds or in milliseconds. */
	private static long toMillis(long time) {
		// Values below 100000000000 are taken as seconds: 1500000000 becomes 1500000000000 ms.
		return time < 100000000000L ? time * 1000L : time;
	}

	/**
	 * "yyyy-MM-dd" of a server time (seconds or milliseconds).
	 */
	public static String formatDate(long time) {
		// A new SimpleDateFormat on each call, since it is not thread-safe; it uses the device's
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(toMillis(time)));
	}

	/**
	 * "截止日期：yyyy-MM-dd" of a server time.
	 */
	public static String formatDeadline(long time) {
		return "截止日期：" + formatDate(time);
	}

	/**
	 * Text that may carry HTML or escaped line breaks, ready for a TextView.
	 */
	public static CharSequence formatText(String text) {
		if (text == null) {
			return "";
		}
		// Both the escaped "\n" and a real newline become <br/>, because HTML would otherwise
		// collapse line breaks.
		return Html.fromHtml(text.replace("\\n", "<br/>").replace("\n", "<br/>"));
	}

	/**
	 * 1234 -> "1234", 12345 -> "1.2万", 123456789 -> "1.2亿".
	 */
	private static String formatCount(int count) {
		// Largest unit first. 12345 / 10000f = 1.2345, giving "1.2万". 99999 gives "10.0万" because
		// %.1f rounds.
		if (count >= 100000000) {
			return String.format(Locale.CHINA, "%.1f亿", count / 100000000f);
		}
		if (count >= 10000) {
			return String.format(Locale.CHINA, "%.1f万", count / 10000f);
		}
		return String.valueOf(count);
	}

	/**
	 * "1.2万次下载".
	 */
	public static String formatDownloadTimes(int count) {
		return formatCount(count) + "次下载";
	}

	/**
	 * "下载: 1.2万".
	 */
	public static String formatDownloadCount(int count) {
		return "下载: " + formatCount(count);
	}

	// ---------------------------------------------------------------- views

	public static void setText(TextView view, CharSequence text) {
		// A null text is shown as empty.
		view.setText(text == null ? "" : text);
	}

	/**
	 * "剩余 x/total".
	 */
	public static void setRemain(TextView view, long remains, long total) {
		view.setText("剩余 " + remains + "/" + total);
	}

	/**
	 * "剩余数量：x/total" with x highlighted.
	 */
	public static void setCountText(TextView view, long remains, long total) {
		view.setText(Html.fromHtml("剩余数量：" + highlight(String.valueOf(remains)) + "/" + total));
	}

	/**
	 * The claim button from the gift's "open" state: "1" (or "true") can be claimed, anything
	 * else is not open.
	 */
	public static void setExchangeButton(Button button, String state) {
		// "TRUE" also counts as open; null and any other value disable the button.
		if ("1".equals(state) || "true".equalsIgnoreCase(state)) {
			button.setText("领取");
			button.setEnabled(true);
		} else {
			button.setText("未开放");
			button.setEnabled(false);
		}
	}

	/**
	 * Shows the gift's tag image for a tag level other than 0, hides it otherwise.
	 */
	public static void setTagImage(ImageView view, String level) {
		// Null, empty and "0" all hide the image.
		if (level == null || level.length() == 0 || "0".equals(level)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the game's flag image when the game carries a flag (tag above 0), hides it otherwise.
	 */
	public static void showGameFlag(ImageView view, int flag) {
		// Zero and negative flags hide the image.
		view.setVisibility(flag > 0 ? View.VISIBLE : View.GONE);
	}
}
