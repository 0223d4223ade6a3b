package com.beldarex.iblinfotech.fancytext.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.model.Image;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Static state shared between the screens, and the style data for the fancy text list. The font,
 * nameStyle, decorative and ascii lists line up by index: ViewTextStyleAdapter shows one row per
 * font and reads the other lists at the same position, so none of them may be shorter than the
 * font list.
 */
public class Globle {

    /**
     * The text sticker selected in NameArt, or null when no text sticker is selected.
     */
    public static TextSticker textSticker;
    public static boolean chk_textSticker;
    public static boolean croppedBackgroundSet;
    /**
     * The picture handed to PreviewActivity.
     */
    public static Bitmap captureImage;
    /**
     * Folder under the external storage root where pictures are saved. NameArt sets it again from
     * app_name, which gives the same value.
     */
    public static String APP_PATH_SD_CARD = "/FancyText/";
    public static String APP_PATH_SAVE_IMAGE_PATH;

    private static final String TAG = "Globle";
    private static final String ASCII_FILE = "ascii.txt";
    // A line holding only this separates two entries in ascii.txt.
    private static final String ASCII_SEPARATOR = "%";

    /**
     * The ascii art entries loaded by getASCCII. Empty until then.
     */
    public static String[] ascii = new String[0];

    // Asset paths of the fonts, for Typeface.createFromAsset.
    private static final String[] fonts = {
            "fonts/DejaVuSans.ttf",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSans-Oblique.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSerif-Italic.ttf",
            "fonts/DejaVuSansMono.ttf"
    };

    /**
     * Letter styles, each holding the 26 replacements for a to z.
     */
    public static String[][] nameStyle = {
            // circled
            {"ⓐ", "ⓑ", "ⓒ", "ⓓ", "ⓔ", "ⓕ", "ⓖ", "ⓗ", "ⓘ", "ⓙ", "ⓚ", "ⓛ", "ⓜ", "ⓝ", "ⓞ", "ⓟ", "ⓠ", "ⓡ", "ⓢ", "ⓣ", "ⓤ", "ⓥ", "ⓦ", "ⓧ", "ⓨ", "ⓩ"},
            // fullwidth
            {"ａ", "ｂ", "ｃ", "ｄ", "ｅ", "ｆ", "ｇ", "ｈ", "ｉ", "ｊ", "ｋ", "ｌ", "ｍ", "ｎ", "ｏ", "ｐ", "ｑ", "ｒ", "ｓ", "ｔ", "ｕ", "ｖ", "ｗ", "ｘ", "ｙ", "ｚ"},
            // mathematical bold
            {"𝐚", "𝐛", "𝐜", "𝐝", "𝐞", "𝐟", "𝐠", "𝐡", "𝐢", "𝐣", "𝐤", "𝐥", "𝐦", "𝐧", "𝐨", "𝐩", "𝐪", "𝐫", "𝐬", "𝐭", "𝐮", "𝐯", "𝐰", "𝐱", "𝐲", "𝐳"},
            // bold script
            {"𝓪", "𝓫", "𝓬", "𝓭", "𝓮", "𝓯", "𝓰", "𝓱", "𝓲", "𝓳", "𝓴", "𝓵", "𝓶", "𝓷", "𝓸", "𝓹", "𝓺", "𝓻", "𝓼", "𝓽", "𝓾", "𝓿", "𝔀", "𝔁", "𝔂", "𝔃"},
            // double-struck
            {"𝕒", "𝕓", "𝕔", "𝕕", "𝕖", "𝕗", "𝕘", "𝕙", "𝕚", "𝕛", "𝕜", "𝕝", "𝕞", "𝕟", "𝕠", "𝕡", "𝕢", "𝕣", "𝕤", "𝕥", "𝕦", "𝕧", "𝕨", "𝕩", "𝕪", "𝕫"},
            // small caps; x has no small capital and stays plain
            {"ᴀ", "ʙ", "ᴄ", "ᴅ", "ᴇ", "ꜰ", "ɢ", "ʜ", "ɪ", "ᴊ", "ᴋ", "ʟ", "ᴍ", "ɴ", "ᴏ", "ᴘ", "ǫ", "ʀ", "ꜱ", "ᴛ", "ᴜ", "ᴠ", "ᴡ", "x", "ʏ", "ᴢ"}
    };

    /**
     * Templates; every "abc" is replaced with the text.
     */
    public static String[] decorative = {
            "★·.·´¯`·.·★ abc ★·.·´¯`·.·★",
            "•°¯`•• abc ••´¯°•",
            "♥♥ abc ♥♥",
            "꧁ abc ꧂",
            "(¯`·._.· abc ·._.·´¯)",
            "✿.｡.:* ☆:**:. abc .:**:.☆*.:｡.✿"
    };

    /**
     * Reads the ascii art entries from assets/ascii.txt into ascii. Entries are separated by a
     * line holding only "%"; blank lines around an entry are dropped, its indentation is kept. On
     * a read error ascii keeps its previous value.
     */
    public static void getASCCII(Context context) {
        ArrayList<String> entries = new ArrayList<>();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(ASCII_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder entry = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().equals(ASCII_SEPARATOR)) {
                    addEntry(entries, entry);
                    entry.setLength(0);
                } else {
                    entry.append(line).append('\n');
                }
            }
            addEntry(entries, entry);
            ascii = entries.toArray(new String[entries.size()]);
        } catch (IOException e) {
            Log.e(TAG, "getASCCII: " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Adds the entry without its leading and trailing blank lines; an empty entry is skipped.
    private static void addEntry(ArrayList<String> entries, StringBuilder entry) {
        String text = entry.toString();
        int start = 0;
        int end = text.length();
        // Skip whole blank lines at the start, so the first line keeps its indentation.
        int newline;
        while ((newline = text.indexOf('\n', start)) >= 0 && text.substring(start, newline).trim().isEmpty()) {
            start = newline + 1;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        if (end > start) {
            entries.add(text.substring(start, end));
        }
    }

    /**
     * The fonts' asset paths.
     */
    public static String[] getFontArray() {
        return fonts.clone();
    }

    /**
     * The stickers of NameArt's sticker bar.
     */
    public static ArrayList<Image> getStickerArray() {
        return images(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
                R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6);
    }

    /**
     * NameArt's background bar: the camera and gallery items first, then the backgrounds.
     */
    public static ArrayList<Image> getBackgroundArray() {
        return images(R.drawable.popup_camera, R.drawable.popup_gallery, R.drawable.bg_1,
                R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6);
    }

    private static ArrayList<Image> images(int... drawableIds) {
        ArrayList<Image> list = new ArrayList<>();
        for (int id : drawableIds) {
            list.add(new Image(id));
        }
        return list;
    }
}
