/*
 * Builds a single screen listing a folder's .jpg, .png and .mp4 files, newest first, each row
 * showing the file name and a kind-plus-date line in the locale held by Setting. Callers build the
 * Intent with intent(), which carries the folder path for onCreate and the activity class that
 * onBackPressed starts.
 */
package com.photoalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.photoalbum.entity.Setting;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the photos and videos of one folder, newest first. Back opens the screen it came from.
 */
public class MediaActivity extends Activity {
    private static final String EXTRA_BACK = "back_class";
    private static final String EXTRA_PATH = "path";

    /**
     * The path must not be null, because onCreate passes it straight to new File.
     */
    public static Intent intent(Context context, Class<?> backClass, String path) {
        return new Intent(context, MediaActivity.class)
                .putExtra(EXTRA_BACK, backClass)
                .putExtra(EXTRA_PATH, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = new File(getIntent().getStringExtra(EXTRA_PATH)).listFiles();
        // listFiles gives null when the path is not a readable directory, and an empty array then
        // yields an empty list.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so that a larger timestamp sorts first, e.g. 200
                // before 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Setting.getInstance().getLocale());
        List<Map<String, String>> rows = new ArrayList<>();
        for (File file : files) {
            // The name is lower-cased only for the extension test, so "A.JPG" counts as a photo
            // while the row keeps "A.JPG".
            String name = file.getName().toLowerCase();
            // Any other extension gives null, and that file is left out.
            String kind = name.endsWith(".jpg") || name.endsWith(".png") ? "Photo"
                    : name.endsWith(".mp4") ? "Video" : null;
            if (kind != null) {
                Map<String, String> row = new HashMap<>();
                row.put("name", file.getName());
                row.put("info", kind + "  " + format.format(new Date(file.lastModified())));
                rows.add(row);
            }
        }
        ListView listView = new ListView(this);
        // The keys map in order, name to text1 and info to text2, in the platform's two-line row
        // layout.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setContentView(listView);
    }

    @Override
    public void onBackPressed() {
        // This starts a new instance of the stored class rather than popping the back stack, then
        // finishes this screen.
        startActivity(new Intent(this, (Class<?>) getIntent().getSerializableExtra(EXTRA_BACK)));
        finish();
    }
}
