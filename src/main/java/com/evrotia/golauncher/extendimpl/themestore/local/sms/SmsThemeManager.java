/*
 * Collects installed SMS themes into ThemeInfo records and serves them by id through one shared
 * instance. loadThemes asks the package manager for activities answering three theme intent
 * actions. It reads each package's resources for its id, flags and labels, and for the getjar
 * action also its prices. It then adds theme files found in the theme directory, putting each
 * result into the caller's list and into themesById. loadedThemeIds and themesById are shared
 * state that reset empties, so each scan through getThemeList starts clean, and getThemeById sees
 * only what the latest scan stored. The static tables describe seven built-in themes by parallel
 * index.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.evrotia.golauncher.utils.LocaleHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Relies on the inherited members context, appContext, title and themeType and the inherited
 * method getThemeType.
 */
public class SmsThemeManager extends AbstractThemeInfo
{
	/**
	 * Single shared instance, created lazily by getInstance under the class lock.
	 */
	private static SmsThemeManager instance = null;
	public static int defaultLimit = 90;
	/**
	 * Ids already turned into a ThemeInfo during the current scan. buildTheme skips a package
	 * whose theme_id is already in here, while the others loop and the file loop add to it without
	 * checking.
	 */
	private HashSet loadedThemeIds;
	/**
	 * Theme id to ThemeInfo from the latest scan. A later entry with the same id replaces an
	 * earlier one, while the list passed to loadThemes keeps both.
	 */
	private HashMap themesById;
	private boolean initialized = false;
	private boolean scanned = false;
	public static boolean storeEnabled = true;
	private boolean refreshed = false;

	public boolean isStoreEnabled()
	{
		return false;
	}

	public static final int[] emptyIds = new int[] {};
	public static int defaultThemeId;
	/**
	 * Seven entries, one per built-in theme, parallel to themeKeys, themeIndexes and
	 * themeClassNames. Its length sets the id range 0 to 6 that getThemeById refuses.
	 */
	public static final String[] themePackages = new String[] { "com.jb.gosms", "com.jb.gosms", "com.jb.gosms",
			"com.jb.mms.theme.chrismas", "com.jb.mms.theme.twothousandelevenone", "com.jb.mms.theme.twothousandeleventwo",
			"com.jb.mms.theme.twothousandeleven3" };
	public static final String[] themeKeys = new String[] { "iphone", "go_flat", "dark", "chri", "2011", "2011_2", "2011_3" };
	public static final int[] themeIndexes = new int[] { 0, 1, 2, 3, 4, 5, 6 };
	public static final String[] themeClassNames = new String[] { null, null, null, "GOSmsThemeChrismas", "GOSmsTheme2011Red",
			"GOSmsTheme2011Orange", "GOSmsTheme2011Night" };
	/**
	 * One row per built-in theme in themeKeys order, each with twelve slots. Slots 6 and 11 are
	 * null in every row, as in the default, ics and legacy arrays, so a slot index names the same
	 * layout across all of them (slot 0 is always a conversation_list file).
	 */
	private static final String[][] skinFilesByTheme = new String[][] {
			{ "skin/iphone_conversation_list.xml", "skin/iphone_compose_message_activity.xml", "skin/iphone_smspopup.xml",
					"skin/iphone_conversation_content_search_activity.xml", "skin/iphone_conversation_preference.xml",
					"skin/iphone_compose_message_preference.xml", null, "skin/iphone_tagbox.xml", "skin/iphone_msgdisplayview.xml",
					"skin/iphone_schedulebox.xml", "skin/iphone_schedulesms.xml", null },
			{ "skin/go_conversation_list.xml", "skin/go_compose_message_activity.xml", "skin/go_smspopup.xml",
					"skin/go_conversation_content_search_activity.xml", "skin/go_conversation_preference.xml",
					"skin/go_compose_message_preference.xml", null, "skin/go_tagbox.xml", "skin/go_msgdisplayview.xml",
					"skin/go_schedulebox.xml", "skin/go_schedulesms.xml", null },
			{ "skin/dark_conversation_list.xml", "skin/dark_compose_message_activity.xml", "skin/dark_smspopup.xml",
					"skin/dark_conversation_content_search_activity.xml", "skin/dark_conversation_preference.xml",
					"skin/dark_compose_message_preference.xml", null, "skin/dark_tagbox.xml", "skin/dark_msgdisplayview.xml",
					"skin/dark_schedulebox.xml", "skin/dark_schedulesms.xml", null },
			{ "skin/chri_conversation_list.xml", "skin/chri_compose_message_activity.xml", "skin/chri_smspopup.xml",
					"skin/chri_conversation_content_search_activity.xml", "skin/chri_conversation_preference.xml",
					"skin/chri_compose_message_preference.xml", null, "skin/chri_tagbox.xml", "skin/chri_msgdisplayview.xml",
					"skin/chri_schedulebox.xml", "skin/chri_schedulesms.xml", null },
			{ "skin/2011_conversation_list.xml", "skin/2011_compose_message_activity.xml", "skin/2011_smspopup.xml",
					"skin/2011_conversation_content_search_activity.xml", "skin/2011_conversation_preference.xml",
					"skin/2011_compose_message_preference.xml", null, "skin/2011_tagbox.xml", "skin/2011_msgdisplayview.xml",
					"skin/2011_schedulebox.xml", "skin/2011_schedulesms.xml", null },
			{ "skin/2011_conversation_list_2.xml", "skin/2011_compose_message_activity_2.xml", "skin/2011_smspopup_2.xml",
					"skin/2011_conversation_content_search_activity_2.xml", "skin/2011_conversation_preference_2.xml",
					"skin/2011_compose_message_preference_2.xml", null, "skin/2011_tagbox_2.xml", "skin/2011_msgdisplayview_2.xml",
					"skin/2011_schedulebox_2.xml", "skin/2011_schedulesms_2.xml", null },
			{ "skin/2011_conversation_list_3.xml", "skin/2011_compose_message_activity_3.xml", "skin/2011_smspopup_3.xml",
					"skin/2011_conversation_content_search_activity_3.xml", "skin/2011_conversation_preference_3.xml",
					"skin/2011_compose_message_preference_3.xml", null, "skin/2011_tagbox_3.xml", "skin/2011_msgdisplayview_3.xml",
					"skin/2011_schedulebox_3.xml", "skin/2011_schedulesms_3.xml", null } };
	private static final String[] defaultSkinFiles = new String[] { "skin/default_conversation_list.xml",
			"skin/default_compose_message_activity.xml", "skin/default_smspopup.xml",
			"skin/default_conversation_content_search_activity.xml", "skin/default_conversation_preference.xml",
			"skin/default_compose_message_preference.xml", null, "skin/default_tagbox.xml", "skin/default_msgdisplayview.xml",
			"skin/default_schedulebox.xml", "skin/default_schedulesms.xml", null };
	private static final String[] icsSkinFiles = new String[] { "skin/ics_conversation_list.xml",
			"skin/ics_compose_message_activity.xml", "skin/ics_smspopup.xml",
			"skin/ics_conversation_content_search_activity.xml", "skin/ics_conversation_preference.xml",
			"skin/ics_compose_message_preference.xml", null, "skin/ics_tagbox.xml", "skin/ics_msgdisplayview.xml",
			"skin/ics_schedulebox.xml", "skin/ics_schedulesms.xml", null };

	private static final String[] legacySkinFiles = new String[] { "skin/conversation_list.xml", "skin/compose_message_activity.xml",
			"skin/smspopup.xml", "skin/conversation_content_search_activity.xml", "skin/conversation_preference.xml",
			"skin/compose_message_preference.xml", null, "skin/tagbox.xml", "skin/msgdisplayview.xml", "skin/schedulebox.xml",
			"skin/schedulesms.xml", null };

	/**
	 * defaultThemeId is set before anything else because ThemeInfo's themeId initializer reads it,
	 * so ThemeInfo objects created from here on default to id 1; before the first construction
	 * they get 0.
	 */
	private SmsThemeManager(Context context)
	{
		super(context);
		defaultThemeId = 1;
		initSkin();
	}
	
	/**
	 * reset must come first: it creates themesById, which the lookup inside isThemeActive
	 * dereferences, and a null map would throw there.
	 */
	private void initSkin() {
		reset();
		if (isThemeActive()) {
			title = "skin/conversation_list.xml";
		}
	}

	/**
	 * The first call builds the instance from the given context. Later calls ignore the argument
	 * and only re-run initSkin when the inherited appContext is null, which also empties both
	 * maps.
	 */
	public static synchronized SmsThemeManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SmsThemeManager(context);
		} else {
			if (instance.appContext == null) {
				instance.initSkin();
			}
		}
		return instance;
	}


	/**
	 * Returns a fresh list on each call. Clearing loadedThemeIds first means themes seen in an
	 * earlier scan are not treated as duplicates and dropped; themesById is refilled by the scan,
	 * so getThemeById finds exactly the themes of the latest scan.
	 */
	public ArrayList getThemeList()
	{
		ArrayList target = new ArrayList();
		reset();
		loadThemes(target, themesById, true);
		return target;
	}

	/**
	 * The current theme's id is the themeType that isThemeActive looks up.
	 */
	public int getCurrentThemeId()
	{
		return getThemeType();
	}

	private void resetLoadedIds()
	{
		if (loadedThemeIds != null)
			loadedThemeIds.clear();
		else
			loadedThemeIds = new HashSet();
	}
	
	private void resetThemeMap() {
		if (themesById != null) {
			themesById.clear();
		} else {
			themesById = new HashMap();
		}
	}

	/**
	 * Creates the two collections on first use and afterwards empties them, keeping the same
	 * objects.
	 */
	public void reset()
	{
		resetThemeMap();
		resetLoadedIds();
	}

	// labelsEnabled: 是否读取多语言数据
	private void loadThemes(ArrayList themesList, HashMap themesMap, boolean labelsEnabled)
	{
		PackageManager pMgr = context.getPackageManager();
		// First source: activities answering the official theme action. Each package must define
		// an integer theme_id; otherwise getInteger on identifier 0 throws and the catch drops
		// that package.
		Intent queryGosmsThemeIntent = new Intent("com.jb.mms.theme.offical");
		List<ResolveInfo> activities = pMgr.queryIntentActivities(queryGosmsThemeIntent, 0);
		for (int i = 0; i < activities.size(); i++)
		{
			ThemeInfo target = null;
			String packageName = activities.get(i).activityInfo.packageName;
			// The label is read only when labels are wanted, so a scan without labels makes no
			// loadLabel call.
			String labelToAdd = labelsEnabled ? activities.get(i).activityInfo.loadLabel(pMgr).toString() : null;
			try
			{
				Resources resources = pMgr.getResourcesForApplication(packageName);
				target = buildTheme(resources, packageName, labelToAdd, labelsEnabled);
			} catch (PackageManager.NameNotFoundException e) {
				target = null;
			} catch (Exception e) {
				target = null;
			}
			// Null means either a duplicate id or an unreadable package, and both are left out of
			// the list and the map.
			if (target != null) {
				if (themesList != null) {
					themesList.add(target);
				}
				if (themesMap != null) {
					themesMap.put(target.getThemeId(), target);
				}
			}
		}
		
		// Second source: the getjar action. buildTheme's id check also covers ids recorded by the
		// first loop, so a package answering both actions is listed once.
		Intent getjarAction = new Intent("com.jb.mms.theme.offical.getjar.new");
		List<ResolveInfo> getjarAct = pMgr.queryIntentActivities(getjarAction, 0);
		for (int i = 0; i < getjarAct.size(); i++)
		{
			ThemeInfo target = null;
			String packageName = getjarAct.get(i).activityInfo.packageName;
			String labelToAdd = labelsEnabled ? getjarAct.get(i).activityInfo.loadLabel(pMgr).toString() : null;
			try
			{
				Resources resources = pMgr.getResourcesForApplication(packageName);
				target = buildTheme(resources, packageName, labelToAdd, labelsEnabled);
				// For a duplicate id buildTheme returns null, this call throws, and the catch
				// below sets target to null, so the package is dropped just as in the first loop.
				target.setFromGetjar(true);
				if (labelsEnabled) {
					// Missing resources fall back to defaults: no in_app_billing gives false, and
					// no product_price gives 0.
					int id = resources.getIdentifier("in_app_billing", "bool", packageName);
					boolean inAppBilling = id == 0 ? false : resources.getBoolean(id);
					target.setInAppBilling(inAppBilling);
					id = resources.getIdentifier("product_price", "integer", packageName);
					int price = id == 0 ? 0 : resources.getInteger(id);
					target.setPrice(price);
					// Local price resolution tries price_<country code> first, then price_other,
					// and otherwise keeps 50; for example, a country code of de looks up price_de.
					// A throw inside keeps the value set before it, which is 50 if none was set.
					int localPrice = 50;
					try {
						String countryCode = LocaleHelper.getCountryCode(context);
						id = resources.getIdentifier("price_" + countryCode, "integer", packageName);
						if (id != 0) {
							localPrice = resources.getInteger(id);
						} else {
							id = resources.getIdentifier("price_other", "integer", packageName);
							if (id != 0) {
								localPrice = resources.getInteger(id);
							}
						}
					} catch (Throwable ignored) {
					}
					target.setLocalPrice(localPrice);
					id = resources.getIdentifier("gosms_inapp", "bool", packageName);
					boolean gosmsInAppBilling = id == 0 ? false : resources.getBoolean(id);
					target.setGosmsInapp(gosmsInAppBilling);
				}
			} catch (PackageManager.NameNotFoundException e) {
				target = null;
			} catch (Exception e) {
				target = null;
			}
			if (target != null) {
				if (themesList != null) {
					themesList.add(target);
				}
				if (themesMap != null) {
					themesMap.put(target.getThemeId(), target);
				}
			}
		}
		
		// Third source: packages answering the others action. These carry no theme_id, so the id
		// comes from the package name and no duplicate check runs; a package with two matching
		// activities is listed twice.
		Intent othersAction = new Intent("com.jb.mms.theme.others");
		List<ResolveInfo> othersAct = pMgr.queryIntentActivities(othersAction, 0);
		for (int i = 0; i < othersAct.size(); i++)
		{
			ThemeInfo target = new ThemeInfo();
			String packageName = othersAct.get(i).activityInfo.packageName;
			// stringHash may be positive, negative or zero. Flipping positives makes the id at
			// most 0, keeping it out of the 1 to 6 range that getThemeById refuses, though a hash
			// of 0 lands on the refused id 0.
			int id = stringHash(packageName);
			if (id > 0)
				id = -id;
			target.setThemeId(id);
			target.setPackageName(packageName);
			if (labelsEnabled)
			{
				// Chinese locales keep the country, so zh_TW gives zh-tw while fr_FR gives fr. The
				// label is also stored under en so that getLocalizedLabel's fallback finds it.
				Locale loc = Locale.getDefault();
				String language;
				if (loc.getLanguage().equalsIgnoreCase("zh"))
					language = String.format("%s-%s", loc.getLanguage().toLowerCase(), loc.getCountry().toLowerCase());
				else
					language = loc.getLanguage().toLowerCase();
				String labelToAdd = othersAct.get(i).activityInfo.loadLabel(pMgr).toString();
				target.putLabel(language, labelToAdd);
				if (!language.equals("en"))
					target.putLabel("en", labelToAdd);
			}
			// Resource failures here are ignored, and the theme is still added with animate false
			// and the other flags at their ThemeInfo defaults.
			try
			{
				Resources resources = pMgr.getResourcesForApplication(packageName);
				applyThemeFlags(resources, packageName, target);
			} catch (Exception e) {
			}
			if (themesList != null) {
				themesList.add(target);
			}
			if (themesMap != null) {
				themesMap.put(id, target);
			}
			loadedThemeIds.add(id);
		}

		// Fourth source: .gosmstheme files in the theme directory. listFiles returns null when the
		// directory is missing or unreadable, which skips this step, and these files get no
		// duplicate check either.
		File[] files = new File(ThemeStoreUtil.getThemeDir()).listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				if (!f.isDirectory() && f.getName().endsWith(".gosmstheme"))
				{
					ThemeInfo target = ThemeStoreUtil.readThemeInfo(f.getPath());
					if (target != null) {
						if (themesList != null) {
							themesList.add(target);
						}
						if (themesMap != null) {
							themesMap.put(target.getThemeId(), target);
						}
						loadedThemeIds.add(target.getThemeId());
					}
				}
			}
		}
	}
	
	/**
	 * Returns null when theme_id was already recorded in this scan, and records the id itself, so
	 * the first package to claim an id wins. It throws when theme_id is missing, and its callers
	 * catch that.
	 */
	private ThemeInfo buildTheme(Resources resources, String packageName, String label, boolean labelsEnabled) {
		int id = resources.getInteger(resources.getIdentifier("theme_id", "integer", packageName));
		ThemeInfo target;
		if (loadedThemeIds == null || !loadedThemeIds.contains(id)) {
			target = new ThemeInfo();
			target.setThemeId(id);
			target.setPackageName(packageName);
			// animate is always set, false when absent. mask, mode, trial and dual are set only
			// when their resource exists, and otherwise keep ThemeInfo's defaults.
			int tid = resources.getIdentifier("theme_animate", "bool", packageName);
			boolean b = tid != 0 ? resources.getBoolean(tid) : false;
			target.setAnimate(b);
			tid = resources.getIdentifier("theme_mask", "bool", packageName);
			if (tid != 0) {
				target.setMask(resources.getBoolean(tid));
			}
			// The font entry is looked up but not applied.
			resources.getIdentifier("theme_font", "string", packageName);
			tid = resources.getIdentifier("theme_mode", "integer", packageName);
			if (tid != 0)
			{
				int mode = resources.getInteger(tid);
				target.setMode(mode);
			}
			tid = resources.getIdentifier("theme_trial", "integer", packageName);
			if (tid != 0)
			{
				int trial = resources.getInteger(tid);
				target.setTrial(trial);
			}
			tid = resources.getIdentifier("theme_two", "bool", packageName);
			if (tid != 0)
			{
				b = resources.getBoolean(tid);
				target.setDual(b);
			}
			if (labelsEnabled)
			{
				// Same language key rule as in the others loop.
				Locale loc = Locale.getDefault();
				String language;
				if (loc.getLanguage().equalsIgnoreCase("zh"))
					language = String.format("%s-%s", loc.getLanguage().toLowerCase(), loc.getCountry().toLowerCase());
				else
					language = loc.getLanguage().toLowerCase();
				target.putLabel(language, label);
				if (!language.equalsIgnoreCase("en"))
					target.putLabel("en", label);
			}
			if (loadedThemeIds != null) {
				loadedThemeIds.add(id);
			}
		} else {
			target = null;
		}
		return target;
	}
	
	/**
	 * Same flag reading as buildTheme without trial, used for themes whose id does not come from
	 * resources.
	 */
	private void applyThemeFlags(Resources resources, String packageName, ThemeInfo theme) {
		int tid = resources.getIdentifier("theme_animate", "bool", packageName);
		boolean b = tid != 0 ? resources.getBoolean(tid) : false;
		theme.setAnimate(b);
		tid = resources.getIdentifier("theme_mask", "bool", packageName);
		if (tid != 0) {
			theme.setMask(resources.getBoolean(tid));
		}
		// The font entry is looked up but not applied.
		resources.getIdentifier("theme_font", "string", packageName);
		tid = resources.getIdentifier("theme_mode", "integer", packageName);
		if (tid != 0)
		{
			int mode = resources.getInteger(tid);
			theme.setMode(mode);
		}
		tid = resources.getIdentifier("theme_two", "bool", packageName);
		if (tid != 0)
		{
			b = resources.getBoolean(tid);
			theme.setDual(b);
		}
	}
	
	/**
	 * Ids 0 to 6 (the built-in indexes) and 14 always give null, and anything else is looked up in
	 * themesById. For example, 3 gives null, while 7 or a negative hashed id reaches the map.
	 * Needs reset to have run at least once, since the map starts null.
	 */
	public ThemeInfo getThemeById(int id) {
		if (id >= 0 && id < themePackages.length) {
			return null;
		}
		if (id == 14) {
			return null;
		}
		return findThemeById(id);
	}

	private ThemeInfo findThemeById(int id) {
		return (ThemeInfo) themesById.get(id);
	}

	public boolean isThemeActive()
	{
		// True only when the current themeType maps to a scanned theme marked dual and
		// isStoreEnabled also returns true.
		ThemeInfo t = getThemeById(themeType);
		return t != null && t.getDual() && isStoreEnabled();
	}

	// Base-31 polynomial hash, weighted from the last character.
	public static int stringHash(String s)
	{
		// Gives the same value as String.hashCode and wraps on int overflow; for example, "ab"
		// gives 98*1 + 97*31 = 3105, and an empty string gives 0.
		int multiplier = 1;
		int h = 0;
		int len = s.length();
		char[] buff = new char[len];
		s.getChars(0, len, buff, 0);
		for (int i = len - 1; i >= 0; i--)
		{
			h += buff[i] * multiplier;
			// m*32 - m equals m*31, so the k-th character from the end is weighted by 31^k.
			multiplier = (multiplier << 5) - multiplier;
		}
		return h;
	}
}
