/*
 * Device stand-in for the photo picker library's screen (com.yongchun.library.view.ImageSelectorActivity),
 * written from the app's callers: lists the .jpg/.jpeg/.png files of the device's pictures folder
 * by name; tapping one returns RESULT_OK with "outputList" (its absolute path) and the int "extra"
 * the caller gave. Back returns RESULT_CANCELED. Count, mode, camera, preview and crop are
 * ignored: one picture is picked, with no camera, preview or crop. The UI is built in code.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageSelectorActivity extends Activity {

    public static final int REQUEST_IMAGE = 66;

    private final ArrayList<File> images = new ArrayList<>();

    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), REQUEST_IMAGE);
    }

    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop, int extra) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("extra", extra),
                REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    images.add(file);
                }
            }
        }
        Collections.sort(images);
        for (File image : images) {
            names.add(image.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> outputList = new ArrayList<>();
                outputList.add(images.get(position).getAbsolutePath());
                Intent data = new Intent().putStringArrayListExtra("outputList", outputList);
                if (getIntent().hasExtra("extra")) {
                    data.putExtra("extra", getIntent().getIntExtra("extra", 0));
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
