// Stand-in for PhotoPicker's PhotoPickerActivity: only the members this app calls.
package com.lling.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Lets the user choose photos with the system's picker and returns their file paths in the String
 * list extra "picker_result". Extras: "select_mode" 1 allows several photos, at most "max_num";
 * any other mode one photo.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the system picker is already open
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(mimeType());
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("select_mode", 0) == 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    /** The kind of file the system picker offers. */
    protected String mimeType() {
        return "image/*";
    }

    /** Sets this activity's result to the chosen files' paths. */
    protected void returnPaths(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int maxNum = getIntent().getIntExtra("select_mode", 0) == 1 ? getIntent().getIntExtra("max_num", Integer.MAX_VALUE) : 1;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size() && paths.size() < maxNum; i++) {
            String path = filePath(uris.get(i));
            if (path != null) {
                paths.add(path);
            }
        }
        returnPaths(paths);
        finish();
    }

    /** The file behind a file: uri, or the file the media store holds for a content: uri. */
    private String filePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
