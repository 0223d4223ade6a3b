package com.beldarex.iblinfotech.fancytext;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.beldarex.iblinfotech.fancytext.adapter.ViewSavedArtAdapter;
import com.beldarex.iblinfotech.fancytext.adapter.ViewTextStyleAdapter;
import com.beldarex.iblinfotech.fancytext.interfaces.OnTClickLIstner;
import com.beldarex.iblinfotech.fancytext.receiver.AlarmReceiver;
import com.beldarex.iblinfotech.fancytext.util.GlobalClass;
import com.beldarex.iblinfotech.fancytext.util.Globle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The home screen: opens NameArt, shows the typed text in every style, and lists the pictures
 * saved in the app's folder. The first launch also schedules the daily rate reminder.
 */
public class MenuScreen extends AppCompatActivity {

    // Modes of the fancy text list, as ViewTextStyleAdapter understands them.
    private static final int TYPE_STYLE = 1;
    private static final int TYPE_DECORATIVE = 2;
    private static final int TYPE_ASCII = 3;

    Button btn_name_art, btn_style, btn_decorative, btn_ascii;
    EditText edt_fancy_text;
    ListView list_fancy_text;
    RecyclerView rv_saved_art;
    ViewTextStyleAdapter textStyleAdapter;
    ViewSavedArtAdapter savedArtAdapter;
    /**
     * Absolute paths of the saved pictures. The adapter holds this same list.
     */
    ArrayList<String> savedArtList = new ArrayList<>();
    int currentType = TYPE_STYLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_screen);

        // Splash normally does both; they are repeated in case the process was restarted straight
        // into this screen. The application context keeps the static from holding this activity.
        new GlobalClass(getApplicationContext());
        if (Globle.ascii == null || Globle.ascii.length == 0) {
            Globle.getASCCII(this);
        }

        btn_name_art = (Button) findViewById(R.id.btn_name_art);
        btn_style = (Button) findViewById(R.id.btn_style);
        btn_decorative = (Button) findViewById(R.id.btn_decorative);
        btn_ascii = (Button) findViewById(R.id.btn_ascii);
        edt_fancy_text = (EditText) findViewById(R.id.edt_fancy_text);
        list_fancy_text = (ListView) findViewById(R.id.list_fancy_text);
        rv_saved_art = (RecyclerView) findViewById(R.id.rv_saved_art);

        btn_name_art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuScreen.this, NameArt.class));
            }
        });

        // The text is set before the watcher is added, so it does not trigger a redraw.
        edt_fancy_text.setText("abc");
        // One row per font; the rows read nameStyle, decorative and ascii at the same position.
        textStyleAdapter = new ViewTextStyleAdapter(this, Globle.getFontArray(), Globle.ascii,
                edt_fancy_text.getText().toString(), currentType);
        list_fancy_text.setAdapter(textStyleAdapter);

        btn_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType(TYPE_STYLE);
            }
        });
        btn_decorative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType(TYPE_DECORATIVE);
            }
        });
        btn_ascii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType(TYPE_ASCII);
            }
        });

        // Every change redraws the rows with the new text in the current mode.
        edt_fancy_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textStyleAdapter.setName(s.toString(), currentType);
            }
        });

        rv_saved_art.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        savedArtAdapter = new ViewSavedArtAdapter(this, savedArtList);
        rv_saved_art.setAdapter(savedArtAdapter);
        savedArtAdapter.setOnClickLIstner(new OnTClickLIstner() {
            @Override
            public void onClick(View view, String path, int pos) {
                // PreviewActivity shows Globle.captureImage; the path goes along as "Image".
                Globle.captureImage = BitmapFactory.decodeFile(path);
                Intent intent = new Intent(MenuScreen.this, PreviewActivity.class);
                intent.putExtra("Image", path);
                startActivity(intent);
            }
        });

        scheduleRateReminder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, so pictures saved in NameArt or PreviewActivity show up on return.
        loadSavedArt();
    }

    // Switches the list's mode, keeping the current text.
    private void setType(int type) {
        currentType = type;
        textStyleAdapter.setName(edt_fancy_text.getText().toString(), currentType);
    }

    /**
     * Fills savedArtList with the absolute paths of the PNG files in the app's folder on external
     * storage, sorted by path. A missing or unreadable folder leaves the list empty.
     */
    private void loadSavedArt() {
        savedArtList.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), Globle.APP_PATH_SD_CARD);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                    savedArtList.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(savedArtList);
        savedArtAdapter.notifyDataSetChanged();
    }

    /**
     * On the first launch only, schedules AlarmReceiver once a day starting one day from now, and
     * records that in preferences so later launches skip it.
     */
    private void scheduleRateReminder() {
        if (!GlobalClass.getPrefrenceString(this, GlobalClass.IS_FIRST_TIME_LAUNCH, "Yes").equals("Yes")) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // targetSdk 28, so flag 0 is accepted.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
        GlobalClass.setPrefrenceString(this, GlobalClass.IS_FIRST_TIME_LAUNCH, "No");
    }
}
