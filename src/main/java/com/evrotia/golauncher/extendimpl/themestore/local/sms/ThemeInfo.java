/*
 * Holds one SMS theme's data as SmsThemeManager's scan builds it: id, package, display flags,
 * per-language labels and pricing read from a theme package's resources. Fields start at their
 * defaults and change only through the setters and putLabel, so a value the scan does not find
 * keeps its default.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.sms;

import java.util.HashMap;

public class ThemeInfo
{
	/**
	 * Copied from SmsThemeManager.defaultThemeId when the object is created: 0 before the
	 * manager's constructor has run and 1 afterwards.
	 */
	private int themeId = SmsThemeManager.defaultThemeId;
	private String title;
	/**
	 * Default package, the same name as the first three entries of SmsThemeManager.themePackages.
	 */
	private String packageName = "com.jb.gosms";
	private boolean animate;
	private int priority = 1;
	private int position = 0;
	private int mode = 0;
	private boolean mask = false;
	/**
	 * Maps a language key to a label; the manager builds the keys as lower-case codes such as en
	 * or zh-cn.
	 */
	private HashMap labels = new HashMap();
	private HashMap attributes = new HashMap();
	private boolean fromGetjar;
	private boolean inAppBilling;
	private int trial;
	private int price;
	private boolean bordered;
	private String font;
	private boolean dual;
	private int localPrice;
	private boolean gosmsInapp;

	public int getThemeId()
	{
		return themeId;
	}

	public void setThemeId(int themeId)
	{
		this.themeId = themeId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Falls back to the en label when the language has none, and returns null when neither exists.
	 * For example, with only en stored, a request for de returns the en text.
	 */
	public String getLocalizedLabel(String language)
	{
		String label = (String) labels.get(language);
		if (label == null)
			label = (String) labels.get("en");
		return label;
	}

	public void putLabel(String language, String label)
	{
		labels.put(language, label);
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public void setAnimate(boolean animate)
	{
		this.animate = animate;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setFromGetjar(boolean fromGetjar)
	{
		this.fromGetjar = fromGetjar;
	}

	public boolean getFromGetjar()
	{
		return fromGetjar;
	}

	public void setInAppBilling(boolean inAppBilling)
	{
		this.inAppBilling = inAppBilling;
	}

	public boolean getInAppBilling()
	{
		return inAppBilling;
	}

	public void setTrial(int trial)
	{
		this.trial = trial;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public void setBordered(boolean bordered)
	{
		this.bordered = bordered;
	}

	public boolean getBordered()
	{
		return bordered;
	}

	public void setFont(String font)
	{
		this.font = font;
	}

	public String getFont()
	{
		return font;
	}

	public void setDual(boolean dual)
	{
		this.dual = dual;
	}

	public boolean getDual()
	{
		return dual;
	}

	public int getLocalPrice()
	{
		return localPrice;
	}

	public void setLocalPrice(int localPrice)
	{
		this.localPrice = localPrice;
	}

	public void setGosmsInapp(boolean gosmsInapp)
	{
		this.gosmsInapp = gosmsInapp;
	}

	public boolean getGosmsInapp()
	{
		return gosmsInapp;
	}

	public void setMask(boolean mask)
	{
		this.mask = mask;
	}
}
