package com.evrotia.golauncher.extendimpl.themestore.local.theme;

import android.content.pm.PackageManager;

import com.evrotia.golauncher.extendimpl.themestore.local.sms.SerializableThemeBase;

import java.util.Comparator;

/**
 * Compares themes by the first install time of their packages.
 * The current theme comes first, then the most recently installed. Themes installed at the same
 * time compare as equal.
 */
class InstallTimeComparator  implements Comparator
{
	final ThemeListManager manager;
	
	InstallTimeComparator(ThemeListManager manager)
    {
        super();
        this.manager = manager;
    }

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		// Both arguments must be SerializableThemeBase or null; any other type fails here with a
		// ClassCastException.
		return compareByInstallTime((SerializableThemeBase)o1,
										(SerializableThemeBase)o2);
	}
	
	public int compareByInstallTime(SerializableThemeBase a, SerializableThemeBase b)
	{
		// A null first argument gives -1.
		int result = -1;
		if( a != null )
		{
			if(b == null)
			{
				result = 1;
			}else
			{
				// Throws NullPointerException if manager.currentThemePackage is null.
				boolean currentA = manager.currentThemePackage.equals(a.getPackageName());
				boolean currentB = manager.currentThemePackage.equals(b.getPackageName());
				if(currentA || currentB)
				{
					result = Boolean.compare(currentB, currentA);
				}else
				{
					final PackageManager mgr = manager.context.getPackageManager();
		            long timeA = 0;
		            long timeB = 0;
		            	
		            // Either lookup can fail, for example when a package is no longer installed.
		            // The failure is swallowed and the time keeps its value of 0, so a missing
		            // package sorts as if installed at time 0.
		            try
		            {
		            	timeA = mgr.getPackageInfo(
			            						a.getPackageName(), 0).firstInstallTime;
		            }catch (Throwable t)
		            {
		            	
		            }
		            try
		            {
			            timeB = mgr.getPackageInfo(
			            						b.getPackageName(), 0).firstInstallTime;
		            }catch (Throwable t)
		            {
		            	
		            }
	
		            // The later install comes first; equal install times give 0.
		            result = Long.compare(timeB, timeA);
				}
			
			}
		}
		
		return result;
	}
}
