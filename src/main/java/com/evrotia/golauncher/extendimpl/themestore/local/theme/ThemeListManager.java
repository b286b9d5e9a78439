/*
 * Builds the list of SMS themes a theme picker shows and supplies each theme's screenshot URL and
 * preview bitmap. getThemes first adds an entry for each known theme package found installed on
 * the device (addMmsThemes, which begins with addGoThemes). It then adds the themes reported by
 * SmsThemeManager, sorts the whole list with InstallTimeComparator, and finally puts a built-in
 * default entry at index 0. getPreviewBitmap pairs a bitmap from ThemePreviewLoader with the URL
 * that getScreenshotUrl builds from the theme's image key and purchase state.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.theme;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrotia.golauncher.extendimpl.themestore.local.sms.BitmapBean;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SerializableThemeBase;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SmsThemeInfo;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.SmsThemeManager;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.ThemeInfo;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.ThemePreviewLoader;
import com.evrotia.golauncher.utils.LocaleHelper;
import com.evrotia.golauncher.utils.PackageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ThemeListManager {

	/**
	 * Shared instance created lazily by getInstance; it keeps the context from the first call for
	 * as long as the instance lives.
	 */
	private static ThemeListManager instance;
	/**
	 * Locale string in the form language-country, used to pick labels and passed to
	 * ThemeInfo.getLocalizedLabel.
	 */
	private String localeKey;
	Context context;
	/**
	 * Public and mutable, so reassigning it changes every screenshot URL that getScreenshotUrl
	 * builds afterwards.
	 */
	public static String imageBaseUrl = "http://images.example/";
	public static String downloadBaseUrl = "http://downloads.example/";
	/**
	 * Reassigned on every getThemes call from SmsThemeManager.getInstance, so it always holds the
	 * manager that the last call used.
	 */
	private SmsThemeManager themeRepository;

	/**
	 * Package name of a theme that getThemes moves to the front of the list before sorting; no
	 * shown code assigns it after this initializer.
	 */
	String currentThemePackage = "";

	/**
	 * Public, so callers can build instances apart from the shared one; each instance computes its
	 * own locale key once, here.
	 */
	public ThemeListManager(Context context) {
		this.context = context;
		initLocale();
	}

	/**
	 * The context argument matters only on the first call; later calls return the existing
	 * instance and ignore their argument.
	 */
	public static ThemeListManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeListManager(context);
		}
		return instance;
	}

	/**
	 * The key is the language joined to the country with a hyphen, for example "en-us" or "zh-cn".
	 * It is computed once in the constructor, so a later locale change is not picked up.
	 */
	private void initLocale() {
		localeKey = String.format("%s-%s", LocaleHelper.getLanguageCode(context),
				LocaleHelper.getCountryCode(context));
	}

	/**
	 * Field initializers run before the constructor body, so the comparator is built with a
	 * reference to an instance whose context is not yet set.
	 */
	private Comparator sortComparator = new InstallTimeComparator(this);

	/**
	 * Synchronized on this instance, so concurrent calls run one at a time; each call builds and
	 * returns a new list and shares only themeRepository and localeKey.
	 */
	public synchronized ArrayList getThemes() {
		ArrayList list = new ArrayList<SmsThemeInfo>();
		// Package-based entries go in first, so they come before the SmsThemeManager themes until
		// the sort below reorders the list.
		addMmsThemes(list);
		
		themeRepository = SmsThemeManager
				.getInstance(context.getApplicationContext());
		ArrayList<ThemeInfo> tempList = themeRepository.getThemeList();
		for (int i = 0; i < tempList.size(); i++) {
			ThemeInfo info = tempList.get(i);
			// Each ThemeInfo is copied into a new SmsThemeInfo with its id, the label for the
			// current locale key, and its title.
			SmsThemeInfo themeInfo = new SmsThemeInfo(info.getThemeId(),
					info.getLocalizedLabel(localeKey), info.getTitle());
			themeInfo.setPackageName(info.getPackageName());

			// Only themes with this flag get these values: the billing flag goes to trial, the
			// inapp flag to recommended, and the local price becomes the sort order.
			if (info.getFromGetjar()) {
				themeInfo.setUpdatable(true);
				themeInfo.setTrial(info.getInAppBilling());
				themeInfo.setRecommended(info.getGosmsInapp());
				themeInfo.setSortOrder(info.getLocalPrice());
			}

			// When getBordered() is true, the value of getFont() is stored as this entry's preview
			// path.
			if (info.getBordered()) {
				themeInfo.setHasPreviewPath(true);
				themeInfo.setPreviewPath(info.getFont());
			}
			// A match goes to index 0 and every other entry is appended, but the sort at the next
			// step decides the final order.
			if (currentThemePackage.equals(themeInfo.getPackageName()))
				list.add(0, themeInfo);
			else
				list.add(themeInfo);
		}
		// Collections.sort is stable, so entries the comparator ranks equal keep the order in
		// which they were added above.
		Collections.sort(list, sortComparator);
		SmsThemeInfo go = new SmsThemeInfo();
		go.setType(1);
		go.setPackageName("com.jb.gosms");
		// The Chinese label is used only for localeKey "zh-cn" or a key equal to "cn" ignoring
		// case; "zh-tw" or "en-us", for example, get "Default Theme".
		if ("zh-cn".equals(localeKey) || "cn".equalsIgnoreCase(localeKey)) {
			go.setThemeName("默认主题");
		} else {
			go.setThemeName("Default Theme");
		}
		go.setImageKey("go_flat");
		go.setEnabled(true);
		// the built-in default theme always comes first
		list.add(0, go);
		// Worked order for one installed package theme and one repository theme: [package theme,
		// repository theme] is sorted, then the default entry is inserted, giving three items with
		// the default at index 0.
		return list;
	}

	/**
	 * Each block checks one package name and, if it is installed, builds a fixed entry (type id,
	 * package, name, image key). The type id is compared with SmsThemeManager's current theme id
	 * to choose between insertion at index 0 and appending. With a null list, entries are still
	 * built but are dropped.
	 */
	private void addGoThemes(ArrayList list) {
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosmspro.theme.go")) {
			// Each installed package triggers its own SmsThemeManager.getInstance lookup when the
			// current theme id is read.
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(1001);
			info.setPackageName("com.jb.gosmspro.theme.go");
			info.setSelected(false);
			info.setEnabled(true);
			info.setThemeName("GO 1.0");
			info.setImageKey("go_new");
			// the currently applied theme is put at the front
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosmspro.theme.grey")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(1002);
			info.setPackageName("com.jb.gosmspro.theme.grey");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey) || "cn".equalsIgnoreCase(localeKey)) {
				info.setThemeName("灰色主题");
			} else {
				info.setThemeName("Grey theme");
			}
			info.setImageKey("default");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		// Two package names map to one entry: if both are installed, the first check below wins,
		// giving type 1003 with the paid package name; only the free package gives 1005.
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosmspro.theme.iphone")
				|| PackageHelper.isPackageInstalled(context,
						"com.jb.gosmspro.theme.free.iphone")) {
			
			String packageName = "";
			int packageId = 0;
			if (PackageHelper.isPackageInstalled(context,
					"com.jb.gosmspro.theme.iphone")) {
				packageId = 1003;
				packageName = "com.jb.gosmspro.theme.iphone";
			} else {
				packageId = 1005;
				packageName = "com.jb.gosmspro.theme.free.iphone";
			}
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(packageId);
			info.setPackageName(packageName);
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("iPhone主题");
			} else {
				info.setThemeName("IPhone theme");
			}
			info.setImageKey("iphone");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosmspro.theme.dark")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(1004);
			info.setPackageName("com.jb.gosmspro.theme.dark");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("黑色主题");
			} else {
				info.setThemeName("Dark theme");
			}
			info.setImageKey("dark");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
	}

	/**
	 * Type ids in this method differ from one another and from those in addGoThemes, so at most
	 * one entry matches the current theme id and moves to index 0. Every other entry is appended
	 * in the order of the checks.
	 */
	private void addMmsThemes(ArrayList list) {

		// Runs first, so the appended Go entries come before the entries added by this method.
		addGoThemes(list);

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.chrismas")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(3);
			info.setPackageName("com.jb.mms.theme.chrismas");
			// The selected flag is true for this entry and several other entries here, and false
			// for the rest, as each block sets it.
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("圣诞主题");
			} else {
				info.setThemeName("Chritsmas theme");
			}
			info.setImageKey("chri");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.twothousandelevenone")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(4);
			info.setPackageName("com.jb.mms.theme.twothousandelevenone");
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("2011红色");
			} else {
				info.setThemeName("2011 Red");
			}
			info.setImageKey("2011");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.twothousandeleventwo")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(5);
			info.setPackageName("com.jb.mms.theme.twothousandeleventwo");
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("2011 橙色");
			} else {
				info.setThemeName("2011 Orange");
			}
			info.setImageKey("2011_2");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.twothousandeleven3")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(6);
			info.setPackageName("com.jb.mms.theme.twothousandeleven3");
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("2011 夜景");
			} else {
				info.setThemeName("2011 Night");
			}
			info.setImageKey("2011_3");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.spring")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(7);
			info.setPackageName("com.jb.mms.theme.spring");
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("春节主题");
			} else {
				info.setThemeName("Spring theme");
			}
			info.setImageKey("spring");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.valentine")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(8);
			info.setPackageName("com.jb.mms.theme.valentine");
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("情人节主题");
			} else {
				info.setThemeName("Valentine theme");
			}
			info.setImageKey("valentinelove");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.simplepaper")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(9);
			info.setPackageName("com.jb.mms.theme.simplepaper");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("简约纸张");
			} else {
				info.setThemeName("Simple paper");
			}
			// Several entries share the image key "springtime", so getScreenshotUrl gives them the
			// same screenshot URL.
			info.setImageKey("springtime");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.simplestripe")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(10);
			info.setPackageName("com.jb.mms.theme.simplestripe");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("简约条纹");
			} else {
				info.setThemeName("Simple Stripe");
			}
			info.setImageKey("springtime");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.simpleblue")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(11);
			info.setPackageName("com.jb.mms.theme.simpleblue");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("简约蓝色");
			} else {
				info.setThemeName("Simple blue");
			}
			info.setImageKey("springtime");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.valentinelove")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(12);
			info.setPackageName("com.jb.mms.theme.valentinelove");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("情人节爱情");
			} else {
				info.setThemeName("Valentine love");
			}
			info.setImageKey("springtime");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.springtime")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(13);
			info.setPackageName("com.jb.mms.theme.springtime");
			info.setSelected(true);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("春天主题");
			} else {
				info.setThemeName("Springtime theme");
			}
			info.setImageKey("springtime");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.purple")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(16);
			info.setPackageName("com.jb.mms.theme.purple");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("紫色主题");
			} else {
				info.setThemeName("Purple theme");
			}
			info.setImageKey("冰爽主题");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.coolsummer")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(17);
			info.setPackageName("com.jb.mms.theme.coolsummer");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("冰爽主题");
			} else {
				info.setThemeName("Cool summer");
			}
			info.setImageKey("iceblue");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.mms.theme.summer")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(18);
			info.setPackageName("com.jb.mms.theme.summer");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("夏天主题");
			} else {
				info.setThemeName("Summer theme");
			}
			info.setImageKey("summer");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosms.theme.futureworld")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(19);
			info.setPackageName("com.jb.gosms.theme.futureworld");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("未来世界");
			} else {
				info.setThemeName("Futureworld");
			}
			info.setImageKey("nightforest");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosms.theme.nightforest")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(20);
			info.setPackageName("com.jb.gosms.theme.nightforest");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("黑夜森林");
			} else {
				info.setThemeName("Night Forest");
			}
			info.setImageKey("nightforest");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosms.theme.baseball")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(21);
			info.setPackageName("com.jb.gosms.theme.baseball");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("棒球主题");
			} else {
				info.setThemeName("Baseball theme");
			}
			info.setImageKey("baseball");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosms.theme.simpledark")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(22);
			info.setPackageName("com.jb.gosms.theme.simpledark");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("简约黑色");
			} else {
				info.setThemeName("Simple Dark");
			}
			info.setImageKey("simpledark");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosms.theme.simplegreen")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(23);
			info.setPackageName("com.jb.gosms.theme.simplegreen");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("简约绿色");
			} else {
				info.setThemeName("Simple Green");
			}
			info.setImageKey("simplegreen");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}

		if (PackageHelper.isPackageInstalled(context,
				"com.jb.gosms.ztart.theme.clee")) {
			SmsThemeInfo info = new SmsThemeInfo();
			info.setType(24);
			info.setPackageName("com.jb.gosms.ztart.theme.clee");
			info.setSelected(false);
			if ("zh-cn".equals(localeKey)) {
				info.setThemeName("奇幻盛夏主题");
			} else {
				info.setThemeName("Clee theme");
			}
			info.setImageKey("clee2");
			if (list != null)
				if (info.getType() == SmsThemeManager.getInstance(
						context.getApplicationContext()).getCurrentThemeId())
					list.add(0, info);
				else
					list.add(info);
		}
	}

	/**
	 * The URL depends only on the image key and purchase state; the context is not read. A null
	 * key, or a theme that is not an SmsThemeInfo and so has no key, gives an empty string.
	 */
	private static String getScreenshotUrl(Context context, SerializableThemeBase themeBase) {
		String screenshotUrl = "";
		// Any subtype other than SmsThemeInfo has no image key to read, so it gets the empty
		// result.
		if (!(themeBase instanceof SmsThemeInfo)) {
			return screenshotUrl;
		}
		SmsThemeInfo info = (SmsThemeInfo) themeBase;
		String key = info.getImageKey();

		if (info.isPurchased() && key != null) {
			screenshotUrl = imageBaseUrl + "soft/gosms/font/screenshot"
					+ "/" + key + "_big.png";
		} else if (key != null) {
			screenshotUrl = imageBaseUrl + "soft/gosms/themeshop/screenshot"
					+ "/" + key + ".jpg";
		}

		return screenshotUrl;
	}

	/**
	 * Returns null for a null theme. Any other theme yields a new BitmapBean whose name is the
	 * screenshot URL from getScreenshotUrl.
	 */
	public static BitmapBean getPreviewBitmap(Context context,
			SerializableThemeBase themeBase) {
		if (themeBase == null) {
			return null;
		} else if (!(themeBase instanceof SmsThemeInfo)) {
			// For a theme that is not an SmsThemeInfo, getScreenshotUrl returns the empty string,
			// so this bean has that name and no bitmap set.
			BitmapBean bitmapBean = new BitmapBean();
			bitmapBean.setName(getScreenshotUrl(context, themeBase));
			return bitmapBean;
		}

		SmsThemeInfo themeInfo = (SmsThemeInfo) themeBase;
		ThemePreviewLoader themeLoader = ThemePreviewLoader
				.getInstance(context.getApplicationContext());
		BitmapBean bitmapBean = new BitmapBean();
		// The preview comes from ThemePreviewLoader's shared instance, which is obtained with the
		// application context, not the caller's context.
		Bitmap bitmap = themeLoader.loadThemePreview(themeInfo);
		bitmapBean.setBitmap(bitmap);
		// The bean carries both the bitmap and the screenshot URL, so a caller can show the bitmap
		// and still have the URL.
		bitmapBean.setName(getScreenshotUrl(context, themeBase));
		return bitmapBean;
	}
}
