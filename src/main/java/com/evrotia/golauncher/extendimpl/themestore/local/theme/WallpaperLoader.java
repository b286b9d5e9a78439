/*
 * Finds live-wallpaper services answering a fixed intent action, turns each into a
 * WallpaperThemeInfoBean with package name, label and thumbnail, and opens the system
 * live-wallpaper screens for a chosen package. Thumbnails come from getWallpaperDrawable, which
 * tries drawables by name in the wallpaper's package through loadDrawableFromPackage, and that
 * method sizes its decode with createSampleOptions. setLiveWallpaper prefers the direct change
 * screen from Jelly Bean on, then falls back to the general chooser, then to a toast.
 */
package com.evrotia.golauncher.extendimpl.themestore.local.theme;

import android.app.WallpaperInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.evrotia.golauncher.R;
import com.evrotia.golauncher.extendimpl.themestore.local.wallpaper.WallpaperThemeInfoBean;
import com.evrotia.golauncher.utils.DisplayUtils;
import com.evrotia.golauncher.utils.PackageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperLoader {
    private Context context;

    public WallpaperLoader(Context context) {
        this.context = context;
    }

    /**
     * GET_META_DATA is needed because WallpaperInfo parses each service's metadata; services that
     * fail to parse are skipped, so the list can be shorter than the query result. Thumbnails are
     * limited to 200 by 200.
     */
    public ArrayList loadWallpapers() {
        final ArrayList wallpaperList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.gtp.nextlauncher.wallpaper");
        List wallpaperResolveInfoList = packageManager.queryIntentServices(intent,
                PackageManager.GET_META_DATA);
        Iterator iter = wallpaperResolveInfoList.iterator();
        while (iter.hasNext()) {
            final ResolveInfo resolveInfo = (ResolveInfo) iter.next();
            WallpaperInfo wallpaper = null;
            try {
                wallpaper = new WallpaperInfo(context, resolveInfo);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            WallpaperThemeInfoBean bean = new WallpaperThemeInfoBean();
            String packageName = wallpaper.getPackageName();
            bean.setPackageName(packageName);
            String label = wallpaper.loadLabel(packageManager).toString();
            bean.setTitle(label);
            Drawable drawable = getWallpaperDrawable(context, packageName, 200, 200);
            bean.setDrawable(drawable);
            wallpaperList.add(bean);
        }

        return wallpaperList;
    }

    /**
     * Opens the change-live-wallpaper screen preset to the package's first matching service;
     * before Jelly Bean, or when the package has no such service, the general chooser opens
     * instead, and a short toast appears if nothing handles it.
     */
    public static void setLiveWallpaper(Context context, String packageName) {
        boolean found = false;
        try {
            // The direct change screen and its component extra exist only from Jelly Bean on, so
            // older versions go straight to the chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PackageManager packageManager = context.getPackageManager();
                Intent serviceIntent = new Intent("com.gtp.nextlauncher.wallpaper");
                List wallpaperResolveList = packageManager.queryIntentServices(serviceIntent,
                        PackageManager.GET_META_DATA);
                Iterator iter = wallpaperResolveList.iterator();
                // The loop stops at the first match, so a package that offers several services
                // starts the preview activity once. As in loadWallpapers, a service whose
                // wallpaper metadata cannot be parsed is skipped.
                while (iter.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iter.next();
                    WallpaperInfo wallpaper = null;
                    try {
                        wallpaper = new WallpaperInfo(context, resolveInfo);
                    } catch (Exception e) {
                        continue;
                    }
                    if (wallpaper.getPackageName().equals(packageName)) {
                        found = true;
                        ComponentName compName = new ComponentName(packageName,
                                wallpaper.getServiceName());
                        // These strings are the values of
                        // WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER and
                        // EXTRA_LIVE_WALLPAPER_COMPONENT.
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                compName);
                        context.startActivity(intent);
                        break;
                    }
                }
            }

            if (!found) {
                Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.cantFindWallpapers, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.cantFindWallpapers, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null for a package that is not installed. Otherwise tries down_load_wallpaper_one,
     * then one fallback name: down_load_wallpaper_02 for one specific package,
     * down_load_wallpaper_01 for every other. Any exception also gives null.
     */
    public static Drawable getWallpaperDrawable(Context context, String packageName, int maxWidth,
            int maxHeight) {
        Drawable drawable = null;
        try {
            if (PackageHelper.isPackageInstalled(context, packageName)) {
                drawable = loadDrawableFromPackage(context, packageName,
                        "down_load_wallpaper_one", maxWidth, maxHeight);// 加载壁纸图片

                if (drawable == null) {
                    if (packageName.equals("com.gtp.nextlauncher.liverpaper.honeycomb"))
                        drawable = loadDrawableFromPackage(context, packageName,
                                "down_load_wallpaper_02", maxWidth, maxHeight);
                    else
                        drawable = loadDrawableFromPackage(context, packageName,
                                "down_load_wallpaper_01", maxWidth, maxHeight);
                }
            }
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * Loads a named drawable from another package's resources. Nine-patch drawables are returned
     * as they are. Any other drawable is decoded again as a bitmap, downsampled to about maxWidth
     * by maxHeight. Returns null when the package, resource or decode is missing.
     */
    public static Drawable loadDrawableFromPackage(Context context, String packageName,
            String drawableName, int maxWidth, int maxHeight) {
        if ((context == null) || (packageName == null) || (drawableName == null)) {
            return null;
        }
        Drawable drawable = null;
        Context packageContext = null;
        // The package context is used only for its Resources; an unknown package leaves it null
        // and the method returns null.
        try {
            packageContext = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Resources resources = null;
        if (packageContext != null)
            resources = packageContext.getResources();
        int resourceId = 0;
        if (resources != null)
            resourceId = resources.getIdentifier(drawableName, "drawable", packageName);

        // getIdentifier returns 0 for an unknown name, and resourceId also stays 0 without
        // resources, so inside this block resources is never null.
        if (resourceId != 0) {
            try {
                drawable = resources.getDrawable(resourceId);
            } catch (Exception e) {
                drawable = null;
            }
            // Wrapping a nine-patch as a BitmapDrawable would lose its stretching, so it is
            // returned as loaded; any other drawable, or a failed load, is decoded again from the
            // resource with sampling.
            if (drawable == null || (!(drawable instanceof NinePatchDrawable))) {
                drawable = null;
                // Own-package resources decode with their own metrics; another package's are
                // decoded with density temporarily set to 1.5, the scale of DENSITY_HIGH (240 /
                // 160), the same density createSampleOptions targets.
                if (context.getPackageName().equals(packageName)) {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId,
                            createSampleOptions(resources, resourceId, maxWidth, maxHeight));
                    if (bitmap != null) {
                        // Tags the bitmap with DisplayUtils.density times 160 dpi, e.g. 2.0 gives
                        // 320, which BitmapDrawable uses to size it.
                        bitmap.setDensity((int) (DisplayUtils.density * DisplayMetrics.DENSITY_DEFAULT));
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                } else {
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    float density = displayMetrics.density;
                    displayMetrics.density = 1.5F;
                    resources
                            .updateConfiguration(resources.getConfiguration(), displayMetrics);
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId,
                            createSampleOptions(resources, resourceId, maxWidth, maxHeight));
                    // The metrics object was changed in place and pushed into the Resources, so
                    // the old density is written back right after decoding.
                    displayMetrics.density = density;
                    resources
                            .updateConfiguration(resources.getConfiguration(), displayMetrics);
                    if (bitmap != null) {
                        bitmap.setDensity((int) (DisplayUtils.density * DisplayMetrics.DENSITY_DEFAULT));
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Reads only the image bounds first, then picks a sample size so that both sides fit within
     * maxWidth by maxHeight.
     */
    public static BitmapFactory.Options createSampleOptions(Resources resources,
            int resourceId, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha; the decoder treats it as
        // a preference.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeResource scales from the density of the resource's folder toward this 240 dpi
        // target.
        options.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);
        // The ratios are rounded up, so a width of 450 with a limit of 200 gives 3, not 2.
        int widthRatio = (int) Math.ceil(options.outWidth / (double) maxWidth);
        int heightRatio = (int) Math.ceil(options.outHeight / (double) maxHeight);
        // When both ratios are 1 or less, inSampleSize keeps its default and the image decodes at
        // full size. Otherwise the larger ratio wins; e.g. 900 by 600 with limits 200 by 200 gives
        // ratios 5 and 3, so 5.
        if ((heightRatio > 1) || (widthRatio > 1)) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        // Cleared so the caller's decodeResource with these options produces pixels rather than
        // only bounds.
        options.inJustDecodeBounds = false;
        return options;
    }
}
