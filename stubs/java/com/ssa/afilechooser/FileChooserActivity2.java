// Stand-in for the file chooser's FileChooserActivity2 (com.ssa.afilechooser): a plain stand-in written from this
// app's callers (AddDepartureRequestActivity). It lists the device's external storage folder by folder ("..", the
// folders, then the files FileUtils2.mFileFileterBySuffixs accepts); tapping a file returns RESULT_OK with the extra
// "paths", an ArrayList<String> holding its path. Its layout is built in code.
package com.ssa.afilechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ssa.afilechooser.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps entries and the adapter's labels in step, so a tapped position maps to its File; show()
 * rebuilds both for each folder, offers ".." only below root, and skips any listing that comes
 * back null, as for an unreadable folder.
 */
public class FileChooserActivity2 extends Activity {

    private final File root = Environment.getExternalStorageDirectory();
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        tvFolder = new TextView(this);
        tvFolder.setPadding(24, 24, 24, 24);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> choose(entries.get(position)));
        layout.addView(tvFolder);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        show(root);
    }

    private void choose(File file) {
        if (file.isDirectory()) {
            show(file);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        setResult(RESULT_OK, new Intent().putExtra("paths", paths));
        finish();
    }

    private void show(File dir) {
        tvFolder.setText(dir.getPath());
        entries.clear();
        adapter.clear();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] folders = dir.listFiles(File::isDirectory);
        File[] files = dir.listFiles(FileUtils2.mFileFileterBySuffixs);
        for (File[] group : new File[][]{folders, files}) {
            if (group == null) {
                continue;
            }
            Arrays.sort(group);
            for (File file : group) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }
}
