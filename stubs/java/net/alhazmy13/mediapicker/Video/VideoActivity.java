// Stand-in for MediaPicker's VideoActivity: what VideoPicker starts. It picks like the PhotoPicker
// stand-in, for one file of the builder's video type.
package net.alhazmy13.mediapicker.Video;

import android.content.Intent;

import com.lling.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

/**
 * Opens the system's video picker and returns the chosen video's path in "EXTRA_VIDEO_PATH".
 */
public class VideoActivity extends PhotoPickerActivity {

    @Override
    protected String mimeType() {
        return getIntent().getStringExtra(VideoPicker.EXTRA_MIME_TYPE);
    }

    @Override
    protected void returnPaths(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putExtra(VideoPicker.EXTRA_VIDEO_PATH, paths.isEmpty() ? null : paths.get(0)));
    }
}
