/*
 * Static helpers over two preference stores, plus URL and intent utilities. User settings such as
 * theme, font size, home newspaper, search engine and browser flags live in the default
 * SharedPreferences. Remotely supplied values such as ad ids, ad keywords, the ad type and the
 * click count live in the private "NewspapersPref" file, which importNewspapers fills. Most
 * getters for that file fall back to a string resource when the key is absent, so imported values
 * override the built-in ones. Every write goes through commit, so it is stored before the method
 * returns.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Pattern;

import app.R;

public class PrefsHelper {
    
    public static String getStringPref(final Context context, final String key, final String defaultValue) {
	return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
    
    /**
     * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n"
     * and a trailing newline is always added. InputStreamReader is built without a charset, so the
     * platform default decodes the bytes. On an error the exception is logged and the text read so
     * far is returned. Closing the reader also closes the given stream.
     */
    public static String readStream(final InputStream is) {
	final StringBuilder sb = new StringBuilder();
	BufferedReader r = null;
	try {
	    r = new BufferedReader(new InputStreamReader(is));
	    String line;
	    while ((line = r.readLine()) != null) {
		sb.append(line).append("\n");
	    }
	} catch (Exception ex) {
	    Log.e("ERROR", ex.getLocalizedMessage());
	} finally {
	    if (r != null) {
		try {
		    r.close();
		} catch (Exception ex) {
		    Log.e("ERROR", ex.getLocalizedMessage());
		}
	    }
	}
	
	return sb.toString();
    }
    
    public static String toHttpUrl(final String url) {
	return (url.startsWith("http://") || url.startsWith("https://")) ? url : ("http://" + url);
    }
    
    /**
     * AD_KEYWORDS holds a comma-separated list whose pieces are not trimmed, so "news, sport" adds
     * "news" and " sport". A blank or whitespace-only value adds no keywords.
     */
    public static void addAdKeywords(final Context context, final AdRequest.Builder builder) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	final String keywords = sp.getString("AD_KEYWORDS", "");
	if (!keywords.trim().isEmpty()) {
	    final String[] keywordsArray = keywords.split(",");
	    for (String keyword: keywordsArray) {
		builder.addKeyword(keyword);
	    }
	}
    }

    /**
     * The value is read back by getHomeNewspaper from the same default store.
     */
    public static void setHomeNewspaper(final Context context, final String value) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	final SharedPreferences.Editor edit = sp.edit();
	edit.putString("HOME_NEWSPAPER", value);
	edit.commit();
    }
    
    public static void setBooleanPref(final Context context, final String key, final Boolean value) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	final SharedPreferences.Editor edit = sp.edit();
	edit.putBoolean(key, value);
	edit.commit();
    }
    
    /**
     * The input is split into sections on "-!-". Only the first section that contains this app's
     * package name is applied. Each trimmed line is split on "=": "KEY=val" stores "val", a line
     * with no "=" stores an empty string under its whole text, and "K=a=b" stores only "a". Lines
     * are written to NewspapersPref as strings, and nothing is removed. If no section matches, the
     * commit writes nothing.
     */
    public static void importNewspapers(final String stringData, final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	final SharedPreferences.Editor edit = sp.edit();
	final String[] sections = stringData.split("-!-");
	for (String section: sections) {
	    if (section.contains(context.getPackageName())) {
		final String[] lines = section.trim().split("\n");
		for (String line: lines) {
		    final String[] keyValue = line.trim().split("=");
		    if (keyValue.length > 1) {
			edit.putString(keyValue[0], keyValue[1]);
		    } else {
			edit.putString(keyValue[0], "");
		    }
		}
		// Stops at the first matching section, so any later section for the same package is
		// ignored.
		break;
	    }
	}
	edit.commit();
    }
    
    /**
     * Appends the app's package name to both prefixes and then defers to openUrlOrFallback, trying
     * the first URI before the second.
     */
    public static void openAppLink(final String market1, final String market2, final Activity activity) {
	final String packageName = activity.getPackageName();
	openUrlOrFallback(market1 + packageName, market2 + packageName, activity);
    }
    
    public static boolean isExternalBrowser(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getBoolean("EXTERNAL_BROWSER", false);
    }
    
    /**
     * Maps the stored APP_THEME name to a style resource. "AppTheme", a missing key or any
     * unlisted name all yield R.style.AppTheme.
     */
    public static int getAppTheme(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	final String theme = sp.getString("APP_THEME", "AppTheme");
	int t = R.style.AppTheme;
	switch (theme) {
	    case "BlackTheme":
		t = R.style.BlackTheme;
		break;
	    case "BlueTheme":
		t = R.style.BlueTheme;
		break;
	    case "GreenTheme":
		t = R.style.GreenTheme;
		break;
	    case "RedTheme":
		t = R.style.RedTheme;
		break;
	    case "OrangeTheme":
		t = R.style.OrangeTheme;
		break;
	    case "PinkTheme":
		t = R.style.PinkTheme;
		break;
	    case "VioletTheme":
		t = R.style.VioletTheme;
		break;
	    case "GreyTheme":
		t = R.style.GreyTheme;
		break;
	    case "BrownTheme":
		t = R.style.BrownTheme;
		break;
	}
	return t;
    }

    /**
     * Returns an empty string when the URL cannot be parsed. For example, "example.com" has no
     * scheme, so the URL constructor throws and "" is returned.
     */
    public static String getHost(final String url) {
	String host = "";
	try {
	    host = new URL(url).getHost();
	} catch (Exception ex) {
	    Log.e("ERROR", "Error while retrieving host from url: " + url);
	}
	return host;
    }
    
    public static void setSettingsAction(final Context context, final String value) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	final SharedPreferences.Editor edit = sp.edit();
	edit.putString("SETTINGS_ACTION", value);
	edit.commit();
    }

    public static void setStringPref(final Context context, final String key, final String value) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	final SharedPreferences.Editor edit = sp.edit();
	edit.putString(key, value);
	edit.commit();
    }
    
    /**
     * Only ActivityNotFoundException from the first intent triggers the fallback. If no activity
     * handles the fallback either, its exception reaches the caller.
     */
    public static void openUrlOrFallback(final String app, final String fallback, final Activity activity) {
	try {
	    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app)));
	} catch (ActivityNotFoundException ex) {
	    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
	}
    }

    /**
     * A BANNER_ID imported into NewspapersPref takes precedence over the R.string.banner default.
     */
    public static String getBannerId(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	return sp.getString("BANNER_ID", context.getString(R.string.banner));
    }

    public static String toUrlIfDomain(final String url) {
	return (url.lastIndexOf(".") != -1) ? toHttpUrl(url) : url;
    }
    
    public static void shareText(final String url, final String title, final Activity activity) {
	final Intent i = new Intent(Intent.ACTION_SEND);
	i.setType("text/plain");
	i.putExtra(Intent.EXTRA_SUBJECT, title);
	i.putExtra(Intent.EXTRA_TITLE, title);
	final Intent chooser = Intent.createChooser(i, activity.getString(R.string.share_info));
	
	// From Lollipop on, most targets get the URL followed by the share_info_subject text. The
	// packages listed in EXTRA_REPLACEMENT_EXTRAS, keyed by package name, get the bare URL
	// instead. Older versions always get the bare URL.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    i.putExtra(Intent.EXTRA_TEXT, url + activity.getString(R.string.share_info_subject));
	    
	    // these targets get the bare url as text
	    final Bundle bundle = new Bundle();
	    bundle.putString(Intent.EXTRA_TEXT, url);
	    final Bundle chooserBundle = new Bundle();
	    chooserBundle.putBundle("com.facebook.katana", bundle);
	    chooserBundle.putBundle("com.facebook.lite", bundle);
	    chooserBundle.putBundle("all.newspapers.world", bundle);
	    chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, chooserBundle);
	} else {
	    i.putExtra(Intent.EXTRA_TEXT, url);
	}  
	// The flag lets the chooser start in a new task.
	chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
	activity.startActivity(chooser);
    }

    public static String getBannerIdFan(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	return sp.getString("BANNER_ID_FAN", context.getString(R.string.bannerFAN));
    }
    
    public static boolean isHttpUrl(final String url) {
	return Pattern.compile("^https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(url).matches();
    }

    /**
     * FONT_SIZE is kept as a string and parsed here, and it defaults to 0 when the key is absent.
     */
    public static int getFontSize(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return Integer.valueOf(sp.getString("FONT_SIZE", "0"));
    }
    
    public static String getHomeNewspaper(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getString("HOME_NEWSPAPER", "");
    }

    public static String getInterstitialId(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	return sp.getString("INTERSTITIAL_ID", context.getString(R.string.interstitial));
    }
    
    public static String getInterstitialIdFan(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	return sp.getString("INTERSTITIAL_ID_FAN", context.getString(R.string.interstitialFAN));
    }
    
    /**
     * Only an all-digit string is accepted. A value such as "-3", "" or "ten" gives the default of
     * 11.
     */
    public static int getLinkClickCountInterstitial(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	final String dfltCount = "11";
	final String count = sp.getString("LINK_CLICK_COUNT_INTERSTITIAL", dfltCount);
	return count.matches("[0-9]+") ? Integer.valueOf(count) : Integer.valueOf(dfltCount);
    }
    
    public static String getSearchEngine(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getString("SEARCH_ENGINE", "Google");
    }
    
    /**
     * Maps the engine name to a news-search prefix that ends in its query parameter, ready for a
     * search term to be appended. "Google" and any unknown name give the Google URL.
     */
    public static String getSearchUrl(final Context context) {
	final String engine = getSearchEngine(context);
	String searchUrl = "https://www.google.com/search?tbm=nws&q=";
	switch (engine) {
	    case "Yandex":
		searchUrl = "https://news.yandex.ru/yandsearch?rpt=nnews2&text=";
		break;
	    case "Bing":
		searchUrl = "https://www.bing.com/news/search?q=";
		break;
	}
	return searchUrl;
    }

    public static String getSettingsAction(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getString("SETTINGS_ACTION", "");
    }
    
    public static String getUpgradeAppPackage(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	return sp.getString("UPGRADE_APP_PACKAGE", context.getString(R.string.upgrade_app_package));
    }

    /**
     * A user choice in USER_ADS_TYPE takes precedence. Only when that key is unset (null) is
     * AD_TYPE from NewspapersPref used, defaulting to "interstitial". The result is true only for
     * the exact string "banner".
     */
    public static boolean isBannerAdType(final Context context) {
	final SharedPreferences sp = context.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE);
	String type = getUserAdsType(context);
	if (type == null)
	    type = sp.getString("AD_TYPE", "interstitial");
	return type.equals("banner");
    }
    
    /**
     * Hardware acceleration and the drawer state both default to true when the key is absent,
     * while the desktop-site and external-browser flags default to false.
     */
    public static boolean isHardwareAcceleration(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getBoolean("HARDWARE_ACCELERATION", true);
    }

    public static boolean isRequestDesktopSite(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getBoolean("REQUEST_DESKTOP_SITE", false);
    }

    public static boolean isDrawerState(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getBoolean("DRAWER_STATE", true);
    }

    /**
     * The null default lets isBannerAdType tell "never chosen" apart from any stored choice.
     */
    public static String getUserAdsType(final Context context) {
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	return sp.getString("USER_ADS_TYPE", null);
    }
    
}
