package com.app.statussaverforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import host.DocumentsStandIn;
import host.MediaStoreStandIn;

/**
 * The start: launches Splash under Robolectric with the app's own WawaApplication, over a sample
 * WhatsApp/Media/.Statuses folder served by the documents stand-in. It plays the system's
 * permission prompt and folder picker, walks the launch to the main screen, prints what each
 * screen shows and saves a PNG of each under out/.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final String STATUSES = "WhatsApp/Media/.Statuses";

    /** Writes a sample status folder under root: two images, a GIF name and two videos. */
    public static File writeSampleFolder(File root) throws IOException {
        File folder = new File(root, STATUSES);
        folder.mkdirs();
        writeImage(new File(folder, "sunrise.jpg"), Color.rgb(0xF5, 0x9E, 0x0B), Bitmap.CompressFormat.JPEG);
        writeImage(new File(folder, "garden.png"), Color.rgb(0x16, 0xA3, 0x4A), Bitmap.CompressFormat.PNG);
        Files.write(new File(folder, "beach.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Files.write(new File(folder, "party.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return folder;
    }

    static void writeImage(File file, int color, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * Registers the host stand-ins over root. The app's AsyncTasks run their background part on
     * the main looper, after the onPreExecute calls made before it, as a device's worker would.
     */
    public static void registerHost(File root) {
        DocumentsStandIn.root = root;
        Robolectric.setupContentProvider(DocumentsStandIn.class, DocumentsStandIn.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
        // Native graphics look up their JNI classes on first use; doing it here, on the main
        // thread, keeps Glide's decoder threads from doing it where those classes can't be found.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
    }

    /** The tree URI that the system's folder picker answers for a folder under root. */
    public static Uri treeUri(String relativePath) {
        return DocumentsContract.buildTreeDocumentUri(DocumentsStandIn.AUTHORITY, "primary:" + relativePath);
    }

    /** The system's permission prompt, granted. */
    public static void grantStorage(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(101, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** Runs what the main looper has due, letting Glide's threads deliver in between. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void start() throws Exception {
        File storage = new File("target/start-storage").getAbsoluteFile();
        writeSampleFolder(storage);
        registerHost(storage);
        File remoteConfig = new File("stubs/remote_config.properties").getAbsoluteFile();
        System.setProperty("remoteconfig.file", remoteConfig.getPath());
        File out = new File("out");
        out.mkdirs();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        screen("Splash", splash, out);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));

        AlertDialog permission = latestDialog();
        System.out.println("Dialog: storage permission, buttons: "
                + permission.getButton(DialogInterface.BUTTON_POSITIVE).getText() + " / "
                + permission.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        grantStorage(splash);
        settle();

        AlertDialog chooser = latestDialog();
        System.out.println("Dialog: " + ((TextView) chooser.findViewById(R.id.titulo)).getText()
                + " - " + ((TextView) chooser.findViewById(R.id.mensaje)).getText());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
        System.out.println("Folder picker: " + picker.getAction() + " -> " + treeUri(STATUSES));
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(treeUri(STATUSES)));

        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityForW main = Robolectric.buildActivity(ActivityForW.class, next).setup().get();
        settle();
        AlertDialog update = latestDialog();
        if (update != null && update.isShowing()) {
            System.out.println("Dialog: update - "
                    + ((TextView) update.findViewById(R.id.text_description)).getText());
            update.dismiss();
        }
        screen("Main screen", main, out);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        items("Pictures", main.imagesFragment.adapter.getImagePaths());
        items("Videos", main.videosFragment.adapter.getVideoPaths());
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        settle();
        screen("Main screen, Videos tab", main, out);
    }

    static void items(String tab, List<String> paths) {
        System.out.println("  " + tab + " lists " + paths.size() + ":");
        for (String path : paths) {
            String name = Uri.parse(path).getLastPathSegment();
            System.out.println("    " + name.substring(name.lastIndexOf('/') + 1));
        }
    }

    /** Prints the screen's title and saves a PNG of its window. */
    static void screen(String name, Activity activity, File out) throws IOException {
        System.out.println("Screen: " + name + " - title \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, name.replaceAll("[^A-Za-z]+", "_") + ".png");
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png.getPath());
    }
}
