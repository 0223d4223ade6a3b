/*
 * Runs the preview screen that NameArt opens. It checks that the captured canvas is shown, saved
 * under FancyText on external storage, and shared to three apps through a FileProvider URI. It
 * also checks a toast for each app that is missing and a rate dialog that returns until the user
 * rates. Fake activities are added through ShadowPackageManager so share and browser intents
 * resolve. checkActivities(true) makes starting an unresolvable intent throw instead of passing
 * silently.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.beldarex.iblinfotech.fancytext.util.Globle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    /**
     * Package names and share buttons are paired by index.
     */
    private static final String[] APPS = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
    private static final int[] SHARE = {R.id.ivShareFb, R.id.ivShareWhatsapp, R.id.ivInstagram};

    /**
     * FileProvider keeps its path setup in a static map that would carry over from an earlier
     * test. Clearing it makes the provider build it again.
     */
    @Before
    public void clearProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static NameArt nameArt() {
        AppFlow.grantStorageAndCamera();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MenuScreen menu = AppFlow.start();
        menu.findViewById(R.id.btn_name_art).performClick();
        return AppFlow.follow(menu, NameArt.class);
    }

    private static PreviewActivity preview(NameArt art) {
        art.findViewById(R.id.preview).performClick();
        return AppFlow.follow(art, PreviewActivity.class);
    }

    /**
     * CATEGORY_DEFAULT is added because startActivity resolves an implicit intent only against
     * filters that list it.
     */
    private static void install(String app, IntentFilter filter) {
        ComponentName c = new ComponentName(app, app + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(c, filter);
    }

    private static Bitmap decode(File f) throws Exception {
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void eachCanvasIsShownSavedAndShared() throws Exception {
        for (String app : APPS) {
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addDataType("image/*");
            install(app, send);
        }
        NameArt art = nameArt();
        // The captured picture is expected to match the size of this view.
        View canvas = art.findViewById(R.id.lnr_draw);
        File sd = Environment.getExternalStorageDirectory();
        File[] saved = new File[2];
        for (int round = 0; round < 2; round++) {
            // The second round adds a sticker, so its saved picture must differ from the first
            // round's. The one-second sleep gives the sticker time to load.
            if (round == 1) {
                art.findViewById(R.id.lay_sticker).performClick();
                AppFlow.idle();
                ((RecyclerView) art.findViewById(R.id.lay_sticker_bar)).getChildAt(1).performClick();
                Thread.sleep(1000);
            }
            PreviewActivity p = preview(art);
            Bitmap shown = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.img_display)).getDrawable()).getBitmap();
            assertSame(Globle.captureImage, shown);
            assertEquals(canvas.getWidth() + "x" + canvas.getHeight(), shown.getWidth() + "x" + shown.getHeight());
            // Saving finishes later, so this polls up to about five seconds for a new toast.
            int toasts = ShadowToast.shownToastCount();
            p.findViewById(R.id.iv_save).performClick();
            for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
                Thread.sleep(10);
                AppFlow.idle();
            }
            assertEquals("Image saved Successfully", ShadowToast.getTextOfLatestToast());
            // The save must not announce itself with an ACTION_MEDIA_MOUNTED broadcast.
            for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                assertNotEquals(Intent.ACTION_MEDIA_MOUNTED, broadcast.getAction());
            }
            // The app records the last save path in this static field. The file must sit directly
            // in FancyText and be named IMG_, eight digits, an underscore, six digits and .png.
            saved[round] = new File(Globle.APP_PATH_SAVE_IMAGE_PATH);
            assertEquals(new File(sd, "FancyText"), saved[round].getParentFile());
            assertTrue(saved[round].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
            Bitmap savedPicture = decode(saved[round]);
            assertEquals(shown.getWidth() + "x" + shown.getHeight(), savedPicture.getWidth() + "x" + savedPicture.getHeight());
            // Each share must send ACTION_SEND to its own app with a content URI under the app's
            // provider authority. That URI must point at a fancyName PNG directly in external
            // storage, report its real size, and decode to the shown picture.
            for (int i = 0; i < 3; i++) {
                p.findViewById(SHARE[i]).performClick();
                Intent sent = shadowOf(p).getNextStartedActivity();
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(APPS[i], sent.getPackage());
                Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("com.Fancy.Text.Generator.Free.provider", uri.getAuthority());
                File file = new File(sd, uri.getLastPathSegment());
                assertTrue(file.getName().matches("fancyName-\\d+\\.png"));
                Cursor row = p.getContentResolver().query(uri, null, null, null, null);
                assertTrue(row.moveToFirst());
                assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
                assertTrue(decode(file).sameAs(shown));
            }
            // Going back finishes the preview and leaves the same NameArt open for the next round.
            p.findViewById(R.id.back).performClick();
            assertTrue(p.isFinishing());
        }
        // The two rounds must produce different files holding different pictures.
        assertNotEquals(saved[0], saved[1]);
        assertFalse(decode(saved[0]).sameAs(decode(saved[1])));
        art.onBackPressed();
        assertTrue(art.isFinishing());
    }

    @Test
    public void missingAppShowsItsToast() {
        // With none of the apps installed, each share button must show a toast naming its app and
        // start nothing.
        PreviewActivity p = preview(nameArt());
        String[] names = {"Facebook", "Whatsapp", "Instagram"};
        for (int i = 0; i < 3; i++) {
            p.findViewById(SHARE[i]).performClick();
            assertEquals("You don't seem to have " + names[i] + " installed on this device", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void rateDialogShowsAfterEachTapUntilRated() {
        // A browser for http VIEW intents lets the store link from the rate dialog resolve.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        install("com.browser", web);
        NameArt art = nameArt();
        PreviewActivity p = preview(art);
        // The dialog appears when the preview opens. After "later" it returns on the next share
        // tap as a new dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.btn_later).performClick();
        assertFalse(first.isShowing());
        p.findViewById(R.id.ivShareFb).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // Rating closes the dialog and opens the app's store page.
        second.findViewById(R.id.iv_rate).performClick();
        assertFalse(second.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=" + p.getPackageName(),
                shadowOf(p).getNextStartedActivity().getDataString());
        // Once rated, neither a share tap nor a fresh preview shows a new dialog, so the latest
        // dialog stays the second one.
        p.findViewById(R.id.ivShareFb).performClick();
        p.onBackPressed();
        assertTrue(p.isFinishing());
        preview(art);
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
