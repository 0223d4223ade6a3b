/*
 * Runs an editing screen where the user builds a picture from stacked layers inside lnr_draw: a
 * background image (img_bg or img_bg1), freehand brush strokes in a PaintView, and image and text
 * stickers in a StickerView. Bottom tabs choose which tool bar is shown and which layer sits on
 * top to receive touches. The selected text sticker is kept in Globle.textSticker, which the
 * sticker callbacks, the font bar and the text color picker all read and write. Camera or gallery
 * images pass through a square UCrop step before becoming the background. The preview button
 * captures lnr_draw into a bitmap, hands it over through Globle.captureImage and opens
 * PreviewActivity. Interstitial ads may show before some of these actions.
 */
package com.beldarex.iblinfotech.fancytext;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.beldarex.iblinfotech.fancytext.View.MyTextView_Bold;
import com.beldarex.iblinfotech.fancytext.adapter.BackgroundAdapter;
import com.beldarex.iblinfotech.fancytext.adapter.BrushAdapter;
import com.beldarex.iblinfotech.fancytext.adapter.CustomAdapter;
import com.beldarex.iblinfotech.fancytext.adapter.TextAdapter;
import com.beldarex.iblinfotech.fancytext.drawing.Brush;
import com.beldarex.iblinfotech.fancytext.drawing.Brushes;
import com.beldarex.iblinfotech.fancytext.drawing.PaintView;
import com.beldarex.iblinfotech.fancytext.interfaces.OnBClickLIstner;
import com.beldarex.iblinfotech.fancytext.interfaces.OnClickLIstner;
import com.beldarex.iblinfotech.fancytext.interfaces.OnTClickLIstner;
import com.beldarex.iblinfotech.fancytext.model.Image;
import com.beldarex.iblinfotech.fancytext.util.GlobalClass;
import com.beldarex.iblinfotech.fancytext.util.Globle;
import com.beldarex.iblinfotech.fancytext.widget.OpacityPopupWindow;
import com.beldarex.iblinfotech.fancytext.widget.PopupSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Extends ActivityManagePermission to get askCompactPermissions, and serves as the click listener
 * for every tab and button registered in onCreate.
 */
public class NameArt extends ActivityManagePermission implements View.OnClickListener {

    /**
     * Horizontal bars for brushes, fonts, backgrounds and stickers; onClick shows one bar at a
     * time as the tabs switch.
     */
    RecyclerView hsv_brush_bar, hsv_font_bar, lay_bg_bar, lay_sticker_bar;
    StickerView stickerView;
    LinearLayout lay_text, lay_sticker, lay_bg, lay_brush, ll_brush, ll_text, ll_font;
    LinearLayout lay_in_bg, lay_in_sticker, lay_in_font, lay_in_brush, lnr_draw;
    final private static String TAG = "NameArt";
    private Uri picUri;
    File destination;
    EditText add_text;
    public static String APP_PATH_SD_CARD = "/FancyText/";
    ImageView erase_paint, img_color, back,
            brush_color, img_bg, img_bg1;
    TextView add_text_onView;
    /**
     * Changed only by setBrush, and only after the id has passed its bounds check.
     */
    public int mCurrentBrushId = 0;
    PaintView paintview;
    Bitmap capturebmp;
    private static final int REQUEST_BRUSH_SELECT = 3;
    /**
     * Never assigned, so it holds the int default 0. onActivityResult tests SELECT_FILE (1) before
     * it.
     */
    private static int REQUEST_CAMERA;
    private static int SELECT_FILE = 1;
    /**
     * Static, so the path written by saveImageToExternalStorage is still there when galleryAddPic
     * later registers it.
     */
    public static File image_file;
    String userChoosenTask = "";
    /**
     * Text color. It is used for every new text sticker and as the start color of the text picker,
     * and is updated only when that picker is confirmed.
     */
    int cl = Color.parseColor("#000000");
    /**
     * Brush color chosen in colorpickerBrush. setBrush sets the paint view to a brush's own
     * default color and leaves this field as it is.
     */
    int mDefaultColor = Color.parseColor("#000000");
    /**
     * Set in onCreate, so it points to the most recently created instance of this screen.
     */
    static NameArt nameArt;
    /**
     * Tells the permission callback which source to open: 1 opens the camera and 0 opens the
     * gallery.
     */
    private int isOpen;
    MyTextView_Bold preview;
    InterstitialAd mInterstitialAd;
    public ProgressDialog dialog;
    private PopupSeekBar mSizeSeekBar;
    private PopupSeekBar mOpacitySeekBar;
    /**
     * Holds the text that AddTextStickerTask puts on the next sticker. onClick overwrites it from
     * add_text before each run.
     */
    private String textString = "hello";
    /**
     * Remains null until the add-text button first copies add_text's typeface here.
     */
    private Typeface tf;
    private ProgressDialog progressDialog;
    /**
     * Returns the static instance that onCreate stored, or null if no instance has been created
     * yet.
     */
    public static NameArt getNameArtActivity() {
        return nameArt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_photo_newd);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        nameArt = this;
        // A text sticker of an editor opened before is not on this canvas.
        Globle.textSticker = null;

        // Builds a folder path from the app name. For an app named Foo this gives "/Foo/".
        Globle.APP_PATH_SD_CARD = "/" + getString(R.string.app_name) + "/";
        destination = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
        progressDialog = new ProgressDialog(this);
        // Ads are set up only when both ad unit preferences come back non-null. showInterstitial
        // and its variants read mInterstitialAd, which setAdMob creates.
        if (GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), "") != null &&
                GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), "") != null) {
            setAdMob();
        }

        preview = (MyTextView_Bold) findViewById(R.id.preview);
        back = (ImageView) findViewById(R.id.back);
        lay_text = (LinearLayout) findViewById(R.id.lay_text);
        lay_bg = (LinearLayout) findViewById(R.id.lay_bg);
        paintview = (PaintView) findViewById(R.id.paint_view);
        lnr_draw = (LinearLayout) findViewById(R.id.lnr_draw);
        lay_sticker = (LinearLayout) findViewById(R.id.lay_sticker);
        lay_in_font = (LinearLayout) findViewById(R.id.lay_in_font);
        lay_in_bg = (LinearLayout) findViewById(R.id.lay_in_bg);
        lay_in_sticker = (LinearLayout) findViewById(R.id.lay_in_sticker);
        lay_brush = (LinearLayout) findViewById(R.id.lay_brush);
        ll_font = (LinearLayout) findViewById(R.id.ll_font);
        ll_brush = (LinearLayout) findViewById(R.id.ll_brush);
        erase_paint = (ImageView) findViewById(R.id.erase_paint);
        hsv_brush_bar = (RecyclerView) findViewById(R.id.hsv_brush_bar);
        lay_sticker_bar = (RecyclerView) findViewById(R.id.lay_sticker_bar);
        lay_bg_bar = (RecyclerView) findViewById(R.id.lay_bg_bar);
        hsv_font_bar = (RecyclerView) findViewById(R.id.hsv_font_bar);
        mSizeSeekBar = (PopupSeekBar) findViewById(R.id.sizePopupSeekbar);
        mOpacitySeekBar = (PopupSeekBar) findViewById(R.id.opacityPopupSeekbar);
        // Each RecyclerView needs its own LinearLayoutManager, because one manager cannot be
        // attached to two RecyclerViews at once.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        final LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lay_sticker_bar.setLayoutManager(layoutManager);
        lay_bg_bar.setLayoutManager(layoutManager1);
        hsv_font_bar.setLayoutManager(layoutManager2);
        hsv_brush_bar.setLayoutManager(layoutManager3);

        lay_in_brush = (LinearLayout) findViewById(R.id.lay_in_brush);
        img_color = (ImageView) findViewById(R.id.img_color);
        brush_color = (ImageView) findViewById(R.id.brush_color);
        ll_text = (LinearLayout) findViewById(R.id.ll_add_text);
        add_text_onView = (TextView) findViewById(R.id.add_text_onView);
        add_text = (EditText) findViewById(R.id.add_name);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        lay_text.setOnClickListener(this);
        lay_sticker.setOnClickListener(this);
        lay_bg.setOnClickListener(this);
        add_text_onView.setOnClickListener(this);
        img_color.setOnClickListener(this);
        brush_color.setOnClickListener(this);
        erase_paint.setOnClickListener(this);
        back.setOnClickListener(this);
        mOpacitySeekBar.setValuePopupWindow(new OpacityPopupWindow(this));
        // Only the screen width is used below. It sets the canvas height so the drawing area comes
        // out about square.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceHeight = dm.heightPixels;
        int deviceWidth = dm.widthPixels;

        // The same LayoutParams object goes to all four canvas layers, so they stack exactly. The
        // height is the device width, for example 1080 px on a 1080 px wide screen, and the width
        // fills the parent less the two 10 px side margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceWidth);
        params.setMargins(10, 10, 10, 10);
        stickerView.setLayoutParams(params);
        paintview.setLayoutParams(params);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_bg.setLayoutParams(params);
        img_bg1 = (ImageView) findViewById(R.id.img_bg1);
        img_bg1.setLayoutParams(params);
        lay_in_font.setBackgroundResource(R.drawable.ic_font_selected);
        // Puts stickers on top by default, so the text tab that opens first receives sticker
        // touches rather than brush strokes.
        stickerView.bringToFront();
        lay_brush.setOnClickListener(this);
        final CustomAdapter stickerAdapter = new CustomAdapter(this, Globle.getStickerArray());
        lay_sticker_bar.setAdapter(stickerAdapter);

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, Globle.getBackgroundArray());
        lay_bg_bar.setAdapter(backgroundAdapter);
        final TextAdapter textAdapter = new TextAdapter(this, Globle.getFontArray());
        hsv_font_bar.setAdapter(textAdapter);
        List<Brush> list = new ArrayList<>();
        // Starts at 1, so the bar skips the first brush. That brush is applied just below and is
        // picked again by erase_paint. With five brushes the bar shows four.
        for (int j = 1; j < Brushes.get(this, 0).size(); j++) {
            final Brush brush = Brushes.get(this, 0).get(j);
            list.add(brush);
        }
        // setBrush reads the brush id as an index into the array from Brushes.get, so the first
        // brush's id must be a valid index there.
        setBrush(Brushes.get(this, 0).get(0).id);

        final BrushAdapter brushAdapter = new BrushAdapter(this, list);
        hsv_brush_bar.setAdapter(brushAdapter);

        // pos counts within the shortened list, so pos 0 is the second brush. Positions 0, 4, 8
        // and so on give pos % 4 == 0 and try to show an ad.
        brushAdapter.setOnClickLIstner(new OnBClickLIstner() {
            @Override
            public void onClick(View view, Brush brush, int pos) {
                setBrush(brush.id);
                int mod = pos % 4;
                if (mod == 0) {
                    showInterstitial();
                }
            }
        });
        // The font is applied only to the text sticker stored in Globle.textSticker. replace puts
        // the changed sticker back into the view so it is redrawn with the new typeface.
        textAdapter.setOnClickLIstner(new OnTClickLIstner() {
            @Override
            public void onClick(View view, String fontName, int pos) {
                int mod = pos % 4;
                Log.e("-------------------", "modulo:----" + mod);
                if (mod == 0) {
                    showInterstitial();
                }
                if (Globle.textSticker == null) {
                    Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_LONG).show();
                } else {
                    Globle.textSticker.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
                    stickerView.replace(Globle.textSticker);
                }
            }
        });
        // The camera and gallery entries are recognised by their drawable ids. isOpen records
        // which one was tapped, because the permission callback runs later and reads it to decide
        // what to open.
        backgroundAdapter.setOnClickLIstner(new OnClickLIstner() {
            @Override
            public void onClick(View view, Image imageData, int pos) {
                int mod = pos % 4;
                if (mod == 0) {
                    showInterstitial();
                }
                if (R.drawable.popup_camera == imageData.getDrawableId()) {
                    isOpen = 1;
                    getGallaryPermissionPermission(false);
                } else if (R.drawable.popup_gallery == imageData.getDrawableId()) {
                    // The gallery entry can call showInterstitial a second time. The first call at
                    // a position that is a multiple of four may already have shown the loaded ad.
                    showInterstitial();
                    isOpen = 0;
                    getGallaryPermissionPermission(false);
                } else {
                    // Any other entry is a bundled background. Glide loads it center-cropped into
                    // img_bg, and img_bg1 is hidden so only img_bg shows.
                    Glide.with(NameArt.this)
                            .load(imageData.getDrawableId())
                            .centerCrop()
                            .dontAnimate()
                            .into(img_bg);
                    img_bg.setVisibility(View.VISIBLE);
                    img_bg1.setVisibility(View.GONE);
                }
            }
        });

        // Each tap adds a new sticker, so tapping the same item twice places two copies.
        stickerAdapter.setOnClickLIstner(new OnClickLIstner() {
            @Override
            public void onClick(View view, Image imageData, int pos) {
                int mod = pos % 4;
                if (mod == 0) {
                    showInterstitial();
                }
                // The sticker is built from the resource drawable.
                Drawable sticker = ContextCompat.getDrawable(NameArt.this, imageData.getDrawableId());
                final Sticker stiker = new DrawableSticker(sticker);
                stickerView.addSticker(stiker);
            }
        });

        // Each callback except delete first clears Globle.textSticker and then sets it again only
        // for a TextSticker. Touching an image sticker therefore clears the text selection, and
        // the font and color actions then ask the user to select text first.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                Globle.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Globle.textSticker = (TextSticker) sticker;
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
                if (sticker instanceof TextSticker) {
                    Globle.textSticker = null;
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
                Globle.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Globle.textSticker = (TextSticker) sticker;

                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");

                Globle.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Globle.textSticker = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");

                Globle.textSticker = null;

                if (sticker instanceof TextSticker) {
                    Globle.textSticker = (TextSticker) sticker;
                }

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                Globle.textSticker = null;
                if (sticker instanceof TextSticker) {
                    Globle.textSticker = (TextSticker) sticker;
                }
            }
        });

        preview.setOnClickListener(this);

        // Returning false leaves the touch to the PaintView's own handling. The listener only
        // unlocks stickerView, which CaptureImage locks.
        paintview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                stickerView.setLocked(false);
                return false;
            }
        });

        // Size changes only when the finger lifts. A progress of 50 becomes a ratio of 0.5.
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float ratio = (float) seekBar.getProgress() / 100;
                setScaledSize(ratio);
            }
        });

        // fromUser is false when setOpacity writes the progress back in code, so that write does
        // not call setOpacity again.
        mOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float ratio = (float) progress / 100;
                    setOpacity(ratio);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlast this activity, so its output URI must survive a restart.
        outState.putParcelable("picUri", picUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picUri = savedInstanceState.getParcelable("picUri");

    }

    /**
     * Reports a connection whenever an active network exists, without asking whether it is
     * connected.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Builds a new InterstitialAd each time from the stored unit id and starts loading it. A shown
     * interstitial is not shown again, so the close handlers call this to get a fresh one.
     */
    public void setAdMob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.isLoaded();
            }
        });
    }

    /**
     * Shows the ad only if it has finished loading, and otherwise does nothing. The listener is
     * replaced after show so that closing the ad triggers a reload.
     */
    private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    setAdMob();
                }

                @Override
                public void onAdLoaded() {

                }

            });
        }

    }

    /**
     * Finishes the screen either after the ad is closed or at once when no ad is loaded. In both
     * cases finish runs exactly once.
     */
    private void showInterstitialFinish() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    setAdMob();
                }

                @Override
                public void onAdLoaded() {

                }

            });
        } else {
            finish();
        }

    }

    /**
     * Leads to the capture and preview step through getStoragePermission, either after the ad
     * closes or at once.
     */
    private void showInterstitialNext() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    getStoragePermission();
                    setAdMob();
                }

                @Override
                public void onAdLoaded() {

                }

            });

        } else {
            getStoragePermission();
        }

    }

    /**
     * Writes the ratio back as a percent, for example 0.35 becomes 35, and passes the same ratio
     * to the paint view.
     */
    private void setScaledSize(float ratio) {
        mSizeSeekBar.setProgress((int) (ratio * 100));
        paintview.setDrawingScaledSize(ratio);
    }

    private void setColor(int color) {
        paintview.setDrawingColor(color);
    }

    /**
     * The (int) cast drops fractions, so 0.456 gives a progress of 45 while the paint view
     * receives the full 0.456.
     */
    private void setOpacity(float ratio) {
        mOpacitySeekBar.setProgress((int) (ratio * 100));
        paintview.setDrawingAlpha(ratio);
    }

    /**
     * Opens at the last confirmed text color. Cancel leaves cl and the sticker as they were. OK
     * stores the color for future stickers and also recolors the selected one.
     */
    protected void colorpicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, cl, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                cl = color;
                if (Globle.textSticker != null) {
                    Globle.textSticker.setTextColor(cl);
                    stickerView.replace(Globle.textSticker);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens at the last picked brush color. OK applies the color to the paint view through
     * setColor.
     */
    protected void colorpickerBrush() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mDefaultColor = color;
                setColor(mDefaultColor);
            }
        });
        dialog.show();
    }


    /**
     * Each case matches the id of a view registered in onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.add_text_onView:

                // Blank input only shows a toast. Text made only of spaces is not blank here, so
                // it still becomes a sticker.
                if (add_text.getText().toString().equals("")) {
                    Toast.makeText(this, "Add Text", Toast.LENGTH_SHORT).show();

                } else {
                    // The text and typeface are copied into fields because AddTextStickerTask
                    // reads textString and tf, not the EditText.
                    textString = add_text.getText().toString();
                    tf = add_text.getTypeface();
                    InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(add_text.getWindowToken(), 0);
                    // The "" argument is never read by doInBackground.
                    new AddTextStickerTask().execute("");
                }
                break;

            case R.id.img_color:

                // The color picker opens only while a text sticker is selected.
                if (Globle.textSticker == null) {
                    Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_SHORT).show();
                } else {
                    colorpicker();
                }
                break;

            case R.id.brush_color:
                colorpickerBrush();
                break;

            // Picks the same first brush that onCreate applied and the brush bar leaves out.
            case R.id.erase_paint:
                setBrush(Brushes.get(this, 0).get(0).id);
                break;

            case R.id.back:
                showInterstitialFinish();
                break;


            // From the preview button, the flow runs through the ad, then the permissions, then
            // CaptureImage and PreviewActivity.
            case R.id.preview:

                showInterstitialNext();

                break;


            // Brings the paint view in front of the stickers so strokes get the touches. Only the
            // brush tab's icon is set to its selected form.
            case R.id.lay_brush:
                paintview.bringToFront();
                ll_brush.setVisibility(View.VISIBLE);
                lay_bg_bar.setVisibility(View.GONE);
                lay_sticker_bar.setVisibility(View.GONE);
                hsv_font_bar.setVisibility(View.GONE);
                lay_in_bg.setBackgroundResource(R.drawable.ic_bg);
                lay_in_font.setBackgroundResource(R.drawable.ic_font);
                lay_in_brush.setBackgroundResource(R.drawable.ic_brush_selected);
                lay_in_sticker.setBackgroundResource(R.drawable.ic_sticker);
                ll_font.setVisibility(View.GONE);
                ll_text.setVisibility(View.GONE);
                break;

            // Each tab case brings the needed layer to the front, shows its own bar and panel,
            // hides the others and sets only its own icon to the selected form.
            case R.id.lay_text:
                stickerView.bringToFront();
                ll_brush.setVisibility(View.GONE);
                ll_font.setVisibility(View.VISIBLE);
                lay_in_bg.setBackgroundResource(R.drawable.ic_bg);
                lay_in_font.setBackgroundResource(R.drawable.ic_font_selected);
                lay_in_brush.setBackgroundResource(R.drawable.ic_brush);
                lay_in_sticker.setBackgroundResource(R.drawable.ic_sticker);
                hsv_font_bar.setVisibility(View.VISIBLE);
                lay_bg_bar.setVisibility(View.GONE);
                lay_sticker_bar.setVisibility(View.GONE);

                ll_text.setVisibility(View.VISIBLE);
                break;

            // Shows the sticker bar and hides the font and text panels, so only sticker picking is
            // available.
            case R.id.lay_sticker:
                stickerView.bringToFront();
                ll_font.setVisibility(View.GONE);
                ll_brush.setVisibility(View.GONE);
                lay_in_bg.setBackgroundResource(R.drawable.ic_bg);
                lay_in_font.setBackgroundResource(R.drawable.ic_font);
                lay_in_brush.setBackgroundResource(R.drawable.ic_brush);
                lay_in_sticker.setBackgroundResource(R.drawable.ic_sticker_selected);
                hsv_font_bar.setVisibility(View.GONE);
                lay_bg_bar.setVisibility(View.GONE);
                lay_sticker_bar.setVisibility(View.VISIBLE);

                ll_text.setVisibility(View.GONE);
                break;

            // Backgrounds are chosen from the bar, and the stickers stay in front of the paint
            // view.
            case R.id.lay_bg:
                stickerView.bringToFront();
                ll_brush.setVisibility(View.GONE);
                lay_in_bg.setBackgroundResource(R.drawable.ic_bg_selected);
                lay_in_font.setBackgroundResource(R.drawable.ic_font);
                lay_in_brush.setBackgroundResource(R.drawable.ic_brush);
                lay_in_sticker.setBackgroundResource(R.drawable.ic_sticker);
                hsv_font_bar.setVisibility(View.GONE);
                lay_bg_bar.setVisibility(View.VISIBLE);
                lay_sticker_bar.setVisibility(View.GONE);


                ll_font.setVisibility(View.GONE);
                ll_text.setVisibility(View.GONE);
                break;


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The permission helper's own request code is answered there.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only these request codes are handled here. Any other code leaves nothing but the super
        // call.
        switch (requestCode) {

            case 0:

                // Code 0 with both first results granted shows "Loading..." for 1500 ms and then
                // adds a text sticker using the stored textString, tf and cl.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    final ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage("Loading...");
                    pd.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            new AddTextStickerTask().execute();
                        }
                    }, 1500);

                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Code 1 only shows the loading dialog for 1500 ms and then dismisses it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    final ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage("Loading...");
                    pd.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    }, 1500);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;


            // Code 2 ignores the grant results and checks network state instead, showing a toast
            // when there is no connection.
            case 2:
                ConnectivityManager conManager =
                        (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isAvailable()
                        && conManager.getActiveNetworkInfo().isConnected()) {


                    final ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage("Loading...");
                    pd.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    }, 1500);
                } else {
                    Toast.makeText(getApplicationContext(), "Data-Connection unavailable..!", Toast.LENGTH_SHORT).show();
                }
                break;

            // Code 123 opens the gallery once both first permissions are granted.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    displayGallery();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks, captures and crops all stop here, so the background changes
        // only after a successful crop.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == SELECT_FILE) {
            Uri uri = data.getData();
            UCrop.Options options = getUcropOptions();
            // Every source is cropped into the same croppedImage.png in the cache folder, so each
            // crop overwrites the one before.
            UCrop of = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "croppedImage.png")));
            of.withOptions(options);
            of.start(this);
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera does not return the image in data when EXTRA_OUTPUT is set, so the URI
            // saved by displayCamera, and restored after a restart, is used.
            Uri uri = picUri;
            Log.e("ImgUri", "==" + uri);

            UCrop.Options options = getUcropOptions();
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "croppedImage.png")));
            uCrop.withOptions(options);
            uCrop.start(this);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null && resultUri.getScheme().equals("file")) {
                try {
                    // Decoding errors are caught and logged, and the old background stays.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    img_bg.setVisibility(View.VISIBLE);
                    img_bg1.setVisibility(View.GONE);
                    img_bg.setImageBitmap(bitmap);
                    // Globle.croppedBackgroundSet is set only after a cropped image has become the
                    // background.
                    Globle.croppedBackgroundSet = true;
                } catch (Exception e) {
                    Log.e("ERROS - uCrop", resultUri.toString(), e);
                }
            }

        }

    }

    /**
     * Builds a text sticker from the fields that onClick set, then adds it to the canvas on the UI
     * thread.
     */
    public class AddTextStickerTask extends AsyncTask<String, Void, TextSticker> {
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }

        @Override
        protected TextSticker doInBackground(String... params) {

            Globle.chk_textSticker = true;
            TextSticker stiker = new TextSticker(NameArt.this);
            stiker.setDrawable(getResources().getDrawable(R.drawable.bg_text));
            stiker.setText(textString);
            stiker.setTypeface(tf);
            stiker.setTextColor(cl);
            stiker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // Caps the text size at 20, and resizeText then fits the text within that cap.
            stiker.setMaxTextSize(20f);
            stiker.resizeText();
            // The new sticker becomes the current selection, so font and color changes apply to it
            // straight away.
            Globle.textSticker = stiker;
            return stiker;
        }

        @Override
        protected void onPostExecute(TextSticker stiker) {
            super.onPostExecute(stiker);
            stickerView.addSticker(stiker);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads brushId as an index into the array from Brushes.get. An id of -1 or one not below the
     * array length changes nothing.
     */
    private void setBrush(int brushId) {


        final Brush[] brushes = Brushes.get(getApplicationContext());


        if (brushId >= 0 && brushId < brushes.length && paintview != null) {
            paintview.setBrush(brushes[brushId]);
            // A new brush resets the paint color to that brush's default and drops the last picked
            // color.
            setColor(brushes[brushId].defaultColor);
            mCurrentBrushId = brushId;
        }
    }


    @Override
    public void onBackPressed() {
        // showInterstitialFinish finishes the activity, after the interstitial when one is loaded.
        showInterstitialFinish();
    }

    /**
     * isSave true registers the file that was just saved. isSave false opens the gallery or camera
     * according to isOpen. Denial of any permission does nothing.
     */
    public void getGallaryPermissionPermission(final boolean isSave) {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {

                if (isSave) {
                    galleryAddPic();
                } else {
                    if (isOpen == 0) {
                        userChoosenTask = "Choose from Library";
                        displayGallery();

                    } else {
                        displayCamera();
                    }
                }
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Capturing runs only once all three permissions are granted.
     */
    public void getStoragePermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                CaptureImage();
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Needs image_file, which saveImageToExternalStorage sets. It asks the media scanner to index
     * the file and also inserts a MediaStore row with its path and the image/png type.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image_file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        // From Android 4.4 only the system may send ACTION_MEDIA_MOUNTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri);
            sendBroadcast(intent);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, image_file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Crops to PNG at quality 90 with a 1:1 ratio. Freestyle cropping is on, so the user can still
     * drag the frame to another shape.
     */
    public UCrop.Options getUcropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setActiveWidgetColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setCropFrameColor(getResources().getColor(R.color.colorAccent));
        options.setFreeStyleCropEnabled(true);
        options.withAspectRatio(1, 1);

        return options;
    }

    /**
     * The picked image comes back to onActivityResult under SELECT_FILE, which is 1.
     */
    private void displayGallery() {

        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        startActivityForResult(Intent.createChooser(gallery, "Choose a Photo"), SELECT_FILE);
    }

    /**
     * The file URI is kept in picUri because onActivityResult needs it to find the photo.
     */
    private void displayCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getOutputMediaFile(1) gives a new timestamped PNG path under Pictures/MyApplication.
        picUri = Uri.fromFile(getOutputMediaFile(1));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only type 1 gives a file. Any other type, or a folder that cannot be created, returns null.
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApplication");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The pattern yields a 15-character stamp, giving names like IMG_<stamp>.png. Two calls
        // within the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".png");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Locks the sticker view, takes a snapshot of lnr_draw, passes it through Globle.captureImage
     * and opens PreviewActivity. The stickers stay locked until the paint view is touched again.
     */
    public void CaptureImage() {
        stickerView.setLocked(true);
        lnr_draw.setDrawingCacheEnabled(true);
        lnr_draw.buildDrawingCache();
        // createBitmap copies the cached image, so the capture survives destroyDrawingCache on the
        // next line.
        capturebmp = Bitmap.createBitmap(lnr_draw
                .getDrawingCache(true));
        lnr_draw.destroyDrawingCache();
        lnr_draw.setWillNotCacheDrawing(false);
        Globle.captureImage = capturebmp;
        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
        startActivity(intent);
    }

    public boolean saveImageToExternalStorage() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            // Uses this class's own APP_PATH_SD_CARD, "/FancyText/", not the Globle path that
            // onCreate builds from the app name.
            String fullPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + APP_PATH_SD_CARD;

            try {
                File dir = new File(fullPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // createNewFile makes an empty file first, and the stream then fills it with the
                // PNG.
                image_file = new File(fullPath, "IMG_" + timeStamp + ".png");
                image_file.createNewFile();
                Globle.APP_PATH_SAVE_IMAGE_PATH = image_file.getAbsolutePath();
                OutputStream fOutputStream = new FileOutputStream(image_file);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                capturebmp.compress(
                        Bitmap.CompressFormat.PNG, 100,
                        fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
                // Returns true as soon as the file is written. Registering it with the gallery
                // happens later, once the permissions are granted.
                getGallaryPermissionPermission(true);
                return true;

            } catch (Exception e) {
                Log.e("saveToExternalStorage()", e.getMessage());
                return false;
            }
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            return false;
        }
    }
}
