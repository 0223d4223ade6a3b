/*
 * Displays the bitmap held in Globle.captureImage and lets the user save it to external storage or
 * share it to one of three fixed app packages, with a banner, an interstitial and a rate dialog
 * around that. Save first asks for permissions, then SaveImageTask captures the lnr_draw layout
 * into capturebmp and writes it as a timestamped PNG under Globle.APP_PATH_SD_CARD. A second
 * permission request then registers that file with the media store through galleryAddPic. The
 * share icons instead write Globle.captureImage itself to a PNG in the external storage root, keep
 * that file in rootFile and send it through a FileProvider content URI. The back icon and the back
 * key both leave through showInterstitial, and every click ends by calling askToRate again.
 */
package com.beldarex.iblinfotech.fancytext;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldarex.iblinfotech.fancytext.View.MyTextView_Bold;
import com.beldarex.iblinfotech.fancytext.util.GlobalClass;
import com.beldarex.iblinfotech.fancytext.util.Globle;
import com.beldarex.iblinfotech.fancytext.util.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class PreviewActivity extends ActivityManagePermission implements View.OnClickListener {
    /**
     * Last PNG written by saveImageToExternalStorage; galleryAddPic reads it, so it has to be set
     * before the gallery permission callback runs.
     */
    public static File image_path;
    ImageView back;
    /**
     * Set by CaptureImage and read by saveImageToExternalStorage, so the capture must happen
     * before the save, which is the order SaveImageTask uses.
     */
    Bitmap capturebmp;
    public ProgressDialog dialog;
    String file;
    ImageView img_display;
    ImageView ivInstagram;
    ImageView ivShareFb;
    ImageView ivShareWhatsapp;
    ImageView iv_save;
    LinearLayout lnr_draw;
    /**
     * Created only in setAdMob; showInterstitial reads it.
     */
    private InterstitialAd mInterstitialAd;
    private ProgressDialog pd;
    MyTextView_Bold preview;
    /**
     * Set by saveImage to the PNG it has just written; the three shareVia methods build their
     * content URI from it, so they rely on saveImage running first.
     */
    private File rootFile;
    Runnable runnable;
    SessionManager session;
    final Handler handler = new Handler();
    int type = 0;

    /**
     * Binds the five image buttons to onClick, sizes the preview from the screen width, sets up
     * ads when ad ids are stored, shows the shared bitmap and may show the rate dialog straight
     * away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageactivity);
        this.session = new SessionManager(getApplicationContext());
        getIntent().getStringExtra("Image");
        this.lnr_draw = (LinearLayout) findViewById(R.id.lnr_draw);
        this.img_display = (ImageView) findViewById(R.id.img_display);
        this.preview = (MyTextView_Bold) findViewById(R.id.preview);
        this.preview.setVisibility(View.GONE);
        this.back = (ImageView) findViewById(R.id.back);
        this.iv_save = (ImageView) findViewById(R.id.iv_save);
        this.ivShareWhatsapp = (ImageView) findViewById(R.id.ivShareWhatsapp);
        this.ivInstagram = (ImageView) findViewById(R.id.ivInstagram);
        this.ivShareFb = (ImageView) findViewById(R.id.ivShareFb);
        this.iv_save.setOnClickListener(this);
        this.ivShareWhatsapp.setOnClickListener(this);
        this.ivShareFb.setOnClickListener(this);
        this.ivInstagram.setOnClickListener(this);
        this.back.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height is the screen width in pixels. On a 1080 px wide screen the 10 px margins
        // leave 1060 px of width against a height of 1080 px.
        LinearLayout.LayoutParams paramimg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, metrics.widthPixels);
        paramimg.setMargins(10, 10, 10, 10);
        this.img_display.setLayoutParams(paramimg);
        new AdRequest.Builder().build();
        // setAdMob runs only when neither stored ad unit id comes back null; Splash stores both
        // ids when it finds a connection.
        if (!(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), "") == null || GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), "") == null)) {
            setAdMob();
        }
        // Both the preview and the share paths use this same Globle.captureImage bitmap, while the
        // save path captures the lnr_draw layout instead.
        this.img_display.setImageBitmap(Globle.captureImage);
        askToRate();
    }

    /**
     * Adds a smart banner to adContainer and preloads an interstitial, both with ad unit ids read
     * from preferences. The container becomes visible when the banner loads and is hidden again
     * when the banner closes or fails to load.
     */
    private void setAdMob() {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), ""));
        adContainer.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                PreviewActivity.this.mInterstitialAd.isLoaded();
            }
        });
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            public void onAdClosed() {
                adContainer.setVisibility(View.GONE);
            }

            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finishes the activity in one of two ways: directly when no interstitial is loaded, or from
     * the ad's close callback after showing it. The listener set here replaces the one from
     * setAdMob.
     */
    private void showInterstitial() {
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
            this.mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdClosed() {
                    super.onAdClosed();
                    PreviewActivity.this.finish();
                }
            });
            // Returning here keeps finish from running before the ad is closed.
            return;
        }
        finish();
    }

    /**
     * Builds a file URI from NameArt.image_file and asks a single target package to attach it as
     * JPEG data, started for a result with request code 200.
     */
    void setprofilePhoto() {
        Uri myUri = Uri.fromFile(NameArt.image_file);
        Intent share = new Intent(Intent.ACTION_ATTACH_DATA);
        share.setDataAndType(myUri, "image/jpg");
        share.putExtra("mimeType", "image/jpg");
        share.setPackage("com.whatsapp");
        startActivityForResult(share, 200);
    }

    /**
     * Reports whether the named package is installed by asking the package manager for its info; a
     * NameNotFoundException means it is not.
     */
    private boolean appInstalledOrNot(String uri) {
        try {
            getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareImages() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + NameArt.image_file));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome app to Write your name using Name art app different social media.\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(Intent.createChooser(sharingIntent, "Share photo"));
        } catch (Exception e) {
            Toast.makeText(this, "Unable to share the photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the same share/rate/later dialog layout as askToRate, but without writing to the
     * session; share runs ShareAppText and rate opens the store listing, and both then dismiss the
     * dialog.
     */
    void alertAfterSave() {
        AlertDialog.Builder alrt = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alertdialog, null);
        alrt.setView(view);
        ImageView sharedialog = (ImageView) view.findViewById(R.id.iv_share);
        ImageView ivRate = (ImageView) view.findViewById(R.id.iv_rate);
        ImageView ivMore = (ImageView) view.findViewById(R.id.iv_more);
        Button btnLater = (Button) view.findViewById(R.id.btn_later);
        final AlertDialog alertDialog = alrt.create();
        sharedialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PreviewActivity.this.ShareAppText();
                alertDialog.dismiss();
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String appPackageName = PreviewActivity.this.getPackageName();
                try {
                    // The market: scheme needs a store app to handle it; when none does,
                    // ActivityNotFoundException falls back to the web URL for the same package.
                    PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                alertDialog.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends promotional text with a store link for this package through a chooser; any exception
     * is only printed.
     */
    public void ShareAppText() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "My application name" + getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, (("\nCheckout " + getString(R.string.app_name)) + " on Photos created using this app. Isn't it amazing?\n\n") + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(share, "Choose One"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares rootFile through the FileProvider authority to one fixed package. If that package has
     * no matching activity, the ActivityNotFoundException becomes a toast.
     */
    private void shareViaWhatsApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.Fancy.Text.Generator.Free.provider", this.rootFile));
            sharingIntent.setType("image/*");
            sharingIntent.setPackage("com.whatsapp");
            // The receiving app gets read access to the content URI.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Whatsapp installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like shareViaWhatsApp, but adds a short text extra and targets a different package.
     */
    private void shareViaFacebook() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(this, "com.Fancy.Text.Generator.Free.provider", this.rootFile);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Share..");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("image/*");
            sharingIntent.setPackage("com.facebook.katana");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Facebook installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like shareViaFacebook, with only the target package and the toast text changed.
     */
    private void shareViaInstaApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(this, "com.Fancy.Text.Generator.Free.provider", this.rootFile);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Share..");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("image/*");
            sharingIntent.setPackage("com.instagram.android");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Instagram installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a PNG named with the current time in milliseconds into the external
     * storage root, keeps that file in rootFile, then starts the share chosen by value. Any value
     * other than 1, 2 or 3 only writes the file. Exceptions are printed and swallowed.
     */
    private void saveImage(Bitmap bitmap, int value) {
        try {
            this.rootFile = new File(Environment.getExternalStorageDirectory().toString());
            if (!this.rootFile.exists()) {
                this.rootFile.mkdirs();
            }
            // The millisecond time keeps repeated shares from reusing a file name unless two
            // shares fall within the same millisecond.
            this.rootFile = new File(this.rootFile, "fancyName-" + System.currentTimeMillis() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(this.rootFile);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                Log.e("----------in---", "saveImage...2.: ");
                // 1 = Facebook, 2 = WhatsApp, 3 = Instagram
                switch (value) {
                    case 1:
                        shareViaFacebook();
                        break;
                    case 2:
                        shareViaWhatsApp();
                        break;
                    case 3:
                        shareViaInstaApp();
                        break;
                }
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The dialog is shown only while the activity is not finishing and the session has no "0"
     * entry. Only the rate button writes to the session; share and later just dismiss it.
     */
    private void askToRate() {
        if (!isFinishing() && this.session.getUserDetails().get("0") == null) {
            AlertDialog.Builder alrt = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.alertdialog, null);
            alrt.setView(view);
            ImageView sharedialog = (ImageView) view.findViewById(R.id.iv_share);
            ImageView ivRate = (ImageView) view.findViewById(R.id.iv_rate);
            ImageView ivMore = (ImageView) view.findViewById(R.id.iv_more);
            Button btnLater = (Button) view.findViewById(R.id.btn_later);
            final AlertDialog alertDialog = alrt.create();
            sharedialog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            ivRate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String appPackageName = PreviewActivity.this.getPackageName();
                    // Rating records a session entry, and stops the rate reminder, before leaving for
                    // the store.
                    PreviewActivity.this.session.createLoginSession(Integer.toString(1), "MenuScreen");
                    GlobalClass.setPrefrenceString(PreviewActivity.this, GlobalClass.IS_RATE_GIVEN, "Yes");
                    try {
                        PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    alertDialog.dismiss();
                }
            });
            btnLater.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Dispatches by view id: back leaves the activity, save asks for permission, and the three
     * share icons save and share Globle.captureImage with codes 1, 3 and 2.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                showInterstitial();
                break;
            case R.id.iv_save:
                getStoragePermission();
                break;
            case R.id.ivShareFb:
                saveImage(Globle.captureImage, 1);
                break;
            case R.id.ivInstagram:
                saveImage(Globle.captureImage, 3);
                break;
            case R.id.ivShareWhatsapp:
                saveImage(Globle.captureImage, 2);
                break;
        }
        // askToRate runs after every click, whatever the id, so the dialog can show again each
        // time its session check still passes.
        askToRate();
    }

    /**
     * Requests read storage, camera and write storage together; only a grant starts SaveImageTask,
     * and a denial does nothing.
     */
    public void getStoragePermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            public void permissionGranted() {
                new SaveImageTask().execute();
            }

            public void permissionDenied() {
            }

            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * All the work happens in onPreExecute on the main thread, with CaptureImage first so that
     * capturebmp is set when saveImageToExternalStorage writes it. The background step does
     * nothing and returns null, after which the success toast appears.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            PreviewActivity.this.CaptureImage();
            PreviewActivity.this.saveImageToExternalStorage();
        }

        protected String doInBackground(String... params) {
            return null;
        }

        protected void onPostExecute(String result) {
            Toast.makeText(PreviewActivity.this.getApplicationContext(), "Image saved Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes capturebmp as IMG_<yyyyMMdd_HHmmss>.png under the app folder on external storage,
     * creating the folder if needed, and records the path in image_path and
     * Globle.APP_PATH_SAVE_IMAGE_PATH. It then asks for permission again so that galleryAddPic can
     * index the file. It returns true once the file is written and false when any step throws,
     * logging the message.
     */
    public boolean saveImageToExternalStorage() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Globle.APP_PATH_SD_CARD;
            try {
                File dir = new File(fullPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A save at 14:05:09 gives a name ending _140509.png. Two saves in the same second
                // get the same name, so createNewFile returns false and the stream then overwrites
                // the earlier file.
                image_path = new File(fullPath, "IMG_" + timeStamp + ".png");
                image_path.createNewFile();
                Globle.APP_PATH_SAVE_IMAGE_PATH = image_path.getAbsolutePath();
                FileOutputStream fout = new FileOutputStream(image_path);
                this.capturebmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
                getGallaryPermissionPermission();
                return true;
            } catch (Exception e) {
                Log.e("saveToExternalStorage()", e.getMessage());
                return false;
            }
        } catch (Exception e2) {
            Log.e("saveToExternalStorage()", e2.getMessage());
            return false;
        }
    }

    /**
     * Renders lnr_draw into its drawing cache and takes a bitmap from it with createBitmap before
     * destroyDrawingCache releases the cache. The result is stored in capturebmp and also
     * returned.
     */
    public Bitmap CaptureImage() {
        this.lnr_draw.setDrawingCacheEnabled(true);
        this.lnr_draw.buildDrawingCache();
        this.capturebmp = Bitmap.createBitmap(this.lnr_draw.getDrawingCache(true));
        this.lnr_draw.destroyDrawingCache();
        this.lnr_draw.setWillNotCacheDrawing(false);
        return this.capturebmp;
    }

    /**
     * Requests the same three permissions as getStoragePermission and, once they are granted, adds
     * image_path to the gallery; a denial leaves the file saved but not indexed.
     */
    public void getGallaryPermissionPermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            public void permissionGranted() {
                PreviewActivity.this.galleryAddPic();
            }

            public void permissionDenied() {
            }

            public void permissionForeverDenied() {
            }
        });
    }

    public void onBackPressed() {
        // showInterstitial finishes the activity, after the interstitial when one is loaded.
        showInterstitial();
    }

    /**
     * Makes image_path visible to gallery apps by broadcasting a media-scanner request for the
     * file and by inserting its path and PNG type into MediaStore directly.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image_path);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        // From Android 4.4 only the system may send MEDIA_MOUNTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, image_path.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
