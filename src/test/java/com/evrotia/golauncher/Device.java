package com.evrotia.golauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evrotia.golauncher.extendimpl.themestore.local.sms.SmsThemeManager;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.ThemePreviewLoader;
import com.evrotia.golauncher.extendimpl.themestore.local.sms.ThemeStoreUtil;
import com.evrotia.golauncher.extendimpl.themestore.local.theme.ThemeListManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The device's part, done for the tests and the start runner: other apps installed, files put on
 * external storage, and the app's singletons dropped as a new process would drop them.
 */
public class Device {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an APK built by aapt, as a user's device would. */
    public static void install(File apk) throws Exception {
        // Parsing the APK lets PackageManager queries see its manifest, much as after a real
        // install.
        PackageParser.Package p = new PackageParser().parsePackage(apk, 0);
        // The source paths point at the APK file, so its resources can be opened from there.
        p.applicationInfo.sourceDir = apk.getPath();
        p.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context().getPackageManager()).addPackageInternal(p);
        // Keyed by package name, so a later lookup of that package's resources finds these.
        ShadowPackageManager.resources.put(p.packageName,
                context().createPackageContext(p.packageName, 0).getResources());
    }

    /** Installs one of the APKs that the build makes from src/test/apks. */
    public static void install(String testApk) throws Exception {
        // The path is resolved against the working directory.
        install(new File("target/test-apks/" + testApk + ".apk"));
    }

    /** Installs a package that has no code or resources, only a name. */
    public static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Copies a folder's files onto external storage, keeping their paths. */
    public static void copyToStorage(File from) throws Exception {
        Path root = from.toPath();
        // Files.walk gives a folder before its contents, so each directory exists before files are
        // copied into it. Files.copy throws if a target already exists, so copying the same folder
        // twice fails.
        for (Path path : (Iterable<Path>) Files.walk(root)::iterator) {
            File to = new File(Environment.getExternalStorageDirectory(), root.relativize(path).toString());
            if (Files.isDirectory(path)) {
                to.mkdirs();
            } else {
                Files.copy(path, to.toPath());
            }
        }
    }

    /** Writes a theme archive into the theme folder: its manifest, then name and bytes pairs. */
    public static File writeArchive(String fileName, String manifest, Object... entries) throws Exception {
        // The theme folder is created if missing. An existing archive of the same name is
        // overwritten.
        File dir = new File(ThemeStoreUtil.THEME_DIR);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The manifest is always the first entry.
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest.getBytes("UTF-8"));
            // entries alternate name and bytes. An odd count throws on the missing last bytes.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return file;
    }

    /** A solid image of the given size, encoded in the given format. */
    public static byte[] image(int width, int height, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 matters only for lossy formats such as JPEG. PNG ignores it.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    /**
     * Draws the screen a few times, a second apart, as the device would while the pager scrolls:
     * Robolectric draws no frames by itself. Returns the last frame.
     */
    public static Bitmap drawFrames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 3; frame++) {
            // Each second lets due main-looper work, such as the pager's scroll, run before the
            // frame is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** Drops the singletons and the theme folder, which outlive a test in the same class loader. */
    public static void reset() throws Exception {
        for (Class type : new Class[] { SmsThemeManager.class, ThemeListManager.class, ThemePreviewLoader.class }) {
            // Each class must keep its singleton in a static field named instance. Renaming that
            // field makes this throw NoSuchFieldException.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The first null is the target object, because the field is static.
            instance.set(null, null);
        }
        File[] archives = new File(ThemeStoreUtil.THEME_DIR).listFiles();
        // listFiles gives null when the folder is missing. Only files directly inside are deleted,
        // and a non-empty subfolder stays.
        for (int i = 0; archives != null && i < archives.length; i++) {
            archives[i].delete();
        }
    }
}
