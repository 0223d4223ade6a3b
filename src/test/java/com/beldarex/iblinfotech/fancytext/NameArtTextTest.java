/*
 * Checks name stickers in NameArt. Typing a name and tapping add puts a TextSticker on the canvas,
 * and the font bar and colour dialog change the selected sticker. With no name or no selection,
 * only a toast appears. Globle.textSticker is static state the app uses for the current text
 * sticker, so it is cleared before each test.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.beldarex.iblinfotech.fancytext.util.Globle;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yuku.ambilwarna.R.id;

@RunWith(RobolectricTestRunner.class)
public class NameArtTextTest {
    private static final String SELECT = "Please select text first";
    private NameArt art;
    private StickerView canvas;

    @Before
    public void freshProcess() {
        Globle.textSticker = null;
    }

    private void open(MenuScreen menu) {
        menu.findViewById(R.id.btn_name_art).performClick();
        art = AppFlow.follow(menu, NameArt.class);
        canvas = art.findViewById(R.id.sticker_view);
    }

    /**
     * Adding may complete after the tap, so this polls up to about five seconds for the count to
     * rise. The new sticker must then be current, stored in Globle.textSticker and hold the name.
     */
    private TextSticker add(String name) throws InterruptedException {
        int n = canvas.getStickerCount();
        ((EditText) art.findViewById(R.id.add_name)).setText(name);
        tap(R.id.add_text_onView);
        for (int i = 0; i < 500 && canvas.getStickerCount() == n; i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertEquals(n + 1, canvas.getStickerCount());
        assertSame(canvas.getCurrentSticker(), Globle.textSticker);
        assertEquals(name, Globle.textSticker.getText());
        return Globle.textSticker;
    }

    private void tap(int viewId) {
        art.findViewById(viewId).performClick();
        AppFlow.idle();
    }

    private void font(int pos) {
        ((RecyclerView) art.findViewById(R.id.hsv_font_bar)).getChildAt(pos).performClick();
    }

    /**
     * The shadow typeface records the asset it was made from. Font positions 1 and 3 are expected
     * to give DejaVuSans-Bold and DejaVuSerif.
     */
    private static String face(TextSticker s) {
        return shadowOf(s.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Reads a colour shown in the latest dialog from the background of a view whose id comes from
     * the ambilwarna picker.
     */
    private static int colour(int viewId) {
        return ((ColorDrawable) ShadowDialog.getLatestDialog().findViewById(viewId).getBackground()).getColor();
    }

    @Test
    public void namesTakeFontAndColour() throws Exception {
        open(AppFlow.start());
        TextSticker alice = add("Alice");
        font(1);
        assertEquals("fonts/DejaVuSans-Bold.ttf", face(alice));

        tap(R.id.img_color);
        // Before any pick, the dialog's old colour is black, the starting text colour.
        assertEquals(0xff000000, colour(id.ambilwarna_oldColor));
        View square = ShadowDialog.getLatestDialog().findViewById(id.ambilwarna_viewSatBri);
        // Touching the top-right corner of the saturation and brightness square must choose a
        // colour other than black.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 0, 0));
        int picked = colour(id.ambilwarna_newColor);
        assertNotEquals(0xff000000, picked);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(picked, alice.getTextColor());

        TextSticker bob = add("Bob");
        // A new name takes the last picked colour. Changing Bob's font leaves Alice's font alone,
        // and the dialog then opens with the picked colour as its old colour.
        assertEquals(picked, bob.getTextColor());
        font(3);
        assertEquals("fonts/DejaVuSerif.ttf", face(bob));
        assertEquals("fonts/DejaVuSans-Bold.ttf", face(alice));
        tap(R.id.img_color);
        assertEquals(picked, colour(id.ambilwarna_oldColor));
    }

    @Test
    public void emptyNameAndNoSelectionOnlyToast() throws Exception {
        MenuScreen menu = AppFlow.start();
        open(menu);
        // An empty name gives the "Add Text" toast instead of a sticker.
        tap(R.id.add_text_onView);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        font(1);
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(R.id.img_color);
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());
        // With nothing selected, the colour button shows a toast and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        add("Alice");
        // After leaving and reopening NameArt, the sticker from the old screen does not count as a
        // selection, though Globle.textSticker was set.
        art.onBackPressed();
        open(menu);
        ShadowToast.reset();
        font(1);
        assertEquals(SELECT, ShadowToast.getTextOfLatestToast());
    }
}
