/*
 * Covers NameArt's background and sticker bars: built-in pictures drawn into the background or
 * sticker view, and gallery or camera pictures passed through UCrop into the background. A fake
 * provider under the MediaStore authority answers the app's call() with a fixed content URI. It
 * records the string argument it was given, which the camera test then uses as the file to write.
 * Each test opens the editor fresh through AppFlow and switches to the background tab.
 * Globle.croppedBackgroundSet is static and so outlives a single test, which is why it is reset
 * first.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.beldarex.iblinfotech.fancytext.util.Globle;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NameArtImageTest {
    /**
     * Serves both as the item picked from the gallery and as the camera output URI handed back by
     * the fake provider.
     */
    private static final Uri PHOTO = Uri.parse("content://media/7");
    private NameArt art;
    private ShadowActivity shadow;
    private ImageView bg;

    /**
     * Only call() does anything; the other overrides return nothing so the provider can be
     * registered.
     */
    public static class Media extends ContentProvider {
        static String scanned;
        public Bundle call(String m, String path, Bundle e) {
            scanned = path;
            return new Intent().putExtra(Intent.EXTRA_STREAM, PHOTO).getExtras();
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void openEditor() {
        Globle.croppedBackgroundSet = false;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MenuScreen menu = AppFlow.start();
        menu.findViewById(R.id.btn_name_art).performClick();
        art = AppFlow.follow(menu, NameArt.class);
        shadow = shadowOf(art);
        // Drops the intents started while opening the editor, so started() sees only those caused
        // by the test.
        shadow.clearNextStartedActivities();
        bg = art.findViewById(R.id.img_bg);
        tap(art.findViewById(R.id.lay_bg));
    }

    private static void tap(View v) {
        v.performClick();
        AppFlow.idle();
    }

    private void pick(int bar, int pos) {
        tap(((RecyclerView) art.findViewById(bar)).getChildAt(pos));
    }

    /**
     * Renders the view into a fresh bitmap and returns its centre pixel.
     */
    private static int shown(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /**
     * Samples the resource's own pixel at 32, 32 to compare with the drawn centre.
     */
    private int res(int id) {
        return BitmapFactory.decodeResource(art.getResources(), id).getPixel(32, 32);
    }

    /**
     * The background may load after the click, so this polls up to 500 times with 10 ms sleeps,
     * about five seconds. The final assertEquals fails with both colours if it never matches.
     */
    private void background(int pos, int id) throws InterruptedException {
        pick(R.id.lay_bg_bar, pos);
        for (int i = 0; i < 500 && shown(bg) != res(id); i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertEquals(res(id), shown(bg));
    }

    private static Uri png(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Takes the oldest started-for-result intent and checks that it used the given request code.
     */
    private Intent started(int requestCode) {
        ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        return r.intent;
    }

    /**
     * The crop intent must name UCropActivity, take the given input and write to croppedImage.png
     * in the cache dir. That file is written before the result arrives so it can be read. The
     * background must then hold a new bitmap decoded from that output URI, and the flag must be
     * set.
     */
    private void cropTo(Uri input) throws Exception {
        Intent crop = started(UCrop.REQUEST_CROP);
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        assertEquals(input, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = png(new File(art.getCacheDir(), "croppedImage.png"));
        assertEquals(out, crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        Object old = bg.getDrawable();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        assertNotSame(old, bg.getDrawable());
        assertEquals("Bitmap for " + out, shadowOf(((BitmapDrawable) bg.getDrawable()).getBitmap()).getDescription());
        assertTrue(Globle.croppedBackgroundSet);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickersAndBackgroundsFromTheBars() throws Exception {
        // Position 2 gives bg_1 and position 4 gives bg_3; positions 0 and 1 open the camera and
        // gallery, as the next test shows.
        background(2, R.drawable.bg_1);
        background(4, R.drawable.bg_3);
        tap(art.findViewById(R.id.lay_sticker));
        StickerView canvas = art.findViewById(R.id.sticker_view);
        // Stickers 1 and 3 both draw over the view centre, so the later one shows on top. The
        // count of 2 shows that picking adds a sticker instead of replacing one.
        pick(R.id.lay_sticker_bar, 0);
        assertEquals(res(R.drawable.sticker_1), shown(canvas));
        pick(R.id.lay_sticker_bar, 2);
        assertEquals(res(R.drawable.sticker_3), shown(canvas));
        assertEquals(2, canvas.getStickerCount());
    }

    @Test
    public void galleryAndCameraPicturesAreCroppedIntoTheBackground() throws Exception {
        // Without permissions the gallery item first asks for them. The result is then delivered
        // with request code 20 and an all-zero array, and zero is PERMISSION_GRANTED.
        pick(R.id.lay_bg_bar, 1);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        AppFlow.grantStorageAndCamera();
        art.onRequestPermissionsResult(20, asked, new int[asked.length]);
        // Request code 1 is a chooser that wraps an ACTION_PICK intent.
        Intent chooser = started(1);
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PHOTO));
        cropTo(PHOTO);

        // With permissions granted, position 0 starts the camera with request code 0 and PHOTO as
        // its output. The path the fake provider recorded is where the picture is expected, and
        // cropping must start from that file's URI even though the result carries no data.
        pick(R.id.lay_bg_bar, 0);
        Intent camera = started(0);
        assertEquals(PHOTO, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Uri shot = png(new File(Media.scanned));
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        cropTo(shot);
    }

    @Test
    public void cancelledPickOrCropChangesNothing() throws Exception {
        AppFlow.grantStorageAndCamera();
        pick(R.id.lay_bg_bar, 1);
        shadow.receiveResult(started(1), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        pick(R.id.lay_bg_bar, 1);
        shadow.receiveResult(started(1), Activity.RESULT_OK, new Intent().setData(PHOTO));
        shadow.receiveResult(started(UCrop.REQUEST_CROP), Activity.RESULT_CANCELED, null);
        assertNull(bg.getDrawable());
        assertFalse(Globle.croppedBackgroundSet);
    }
}
