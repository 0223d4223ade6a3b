/*
 * Drives MenuScreen the way a user reaches it, starting from Splash through AppFlow, and checks
 * two things it shows. The first test checks the six rows of the fancy-text list in each of the
 * three modes chosen by its buttons. The second checks the saved-pictures list, which opens a
 * picture in PreviewActivity. Expected rows are built from the Globle tables rather than written
 * out, so they follow any change to those tables; only a few rows are also pinned to literal
 * strings.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.beldarex.iblinfotech.fancytext.util.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The very tall screen lets the ListView lay out all six rows as children, which checkRows needs
 * because getChildCount counts only rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MenuScreenTest {

    /**
     * getChildAt indexes laid-out children, not adapter positions; the two agree here because the
     * list is never scrolled.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString();
    }

    /**
     * Mode 1 follows btn_style, 2 follows btn_decorative and 3 follows btn_ascii. For "Ab1 z" in
     * mode 1, 'A' and 'b' map to entries 0 and 1 of the row whatever their case, '1' and the space
     * pass through, and 'z' maps to entry 25. The sample "abc" gives entries 0, 1 and 2.
     */
    private static void checkRows(ListView list, int mode, String text) {
        // Idling first lets the list finish refreshing after setText or a mode button before its
        // rows are counted.
        AppFlow.idle();
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            String[] s = Globle.nameStyle[i];
            String want = mode == 1 ? (text.equals("abc") ? s[0] + s[1] + s[2] : s[0] + s[1] + "1 " + s[25])
                    : mode == 2 ? Globle.decorative[i].replace("abc", text) : text + "\n" + Globle.ascii[i];
            assertEquals(want, row(list, i));
        }
    }

    @Test
    public void fancyTextInAllThreeModes() {
        MenuScreen menu = AppFlow.start();
        ListView list = menu.findViewById(R.id.list_fancy_text);
        EditText edit = menu.findViewById(R.id.edt_fancy_text);
        String typed = "Ab1 z";

        // Before anything is typed, the list is expected to show the sample text "abc".
        checkRows(list, 1, "abc");
        edit.setText(typed);
        checkRows(list, 1, typed);
        assertEquals("ᴀʙ1 ᴢ", row(list, 5));

        // Each mode switch keeps the typed text, so the decorative rows are expected to wrap "Ab1
        // z" at once.
        menu.findViewById(R.id.btn_decorative).performClick();
        checkRows(list, 2, typed);
        assertEquals("꧁ Ab1 z ꧂", row(list, 3));
        edit.setText("abc");
        checkRows(list, 2, "abc");

        menu.findViewById(R.id.btn_ascii).performClick();
        checkRows(list, 3, "abc");
        assertEquals("abc\n <3 <3 <3\n <3  love  <3\n <3 <3 <3", row(list, 3));
        edit.setText(typed);
        checkRows(list, 3, typed);

        menu.findViewById(R.id.btn_style).performClick();
        checkRows(list, 1, typed);

        // NameArt is opened only after the storage and camera permissions are granted; follow
        // fails unless NameArt was the activity started.
        AppFlow.grantStorageAndCamera();
        menu.findViewById(R.id.btn_name_art).performClick();
        AppFlow.follow(menu, NameArt.class);
    }

    /**
     * Writes a blank PNG that is five pixels high; its width is what tells the files apart later.
     */
    private static File png(File dir, String name, int width) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void savedPicturesListedAndOpenInPreview() throws Exception {
        AppFlow.grantStorageAndCamera();
        File dir = new File(Environment.getExternalStorageDirectory() + Globle.APP_PATH_SD_CARD);
        dir.mkdirs();
        png(dir, "IMG_1.png", 7);
        // The text file is expected to be left out, so the list starts with one entry for the
        // single PNG.
        new File(dir, "notes.txt").createNewFile();
        MenuScreen menu = AppFlow.start();
        RecyclerView rv = menu.findViewById(R.id.rv_saved_art);
        AppFlow.idle();
        assertEquals(1, rv.getChildCount());

        // This picture is added after the menu has started; the test expects it to appear only
        // after a pause and resume.
        File second = png(dir, "IMG_2.png", 9);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(menu);
        AppFlow.idle();
        assertEquals(2, rv.getChildCount());

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        PreviewActivity preview = AppFlow.follow(menu, PreviewActivity.class);
        assertEquals(second.getAbsolutePath(), preview.getIntent().getStringExtra("Image"));
        // A width of 9 shows that Globle.captureImage was decoded from IMG_2.png and not from
        // IMG_1.png, which is 7 wide.
        assertEquals(9, Globle.captureImage.getWidth());
        ImageView shown = preview.findViewById(R.id.img_display);
        assertSame(Globle.captureImage, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
