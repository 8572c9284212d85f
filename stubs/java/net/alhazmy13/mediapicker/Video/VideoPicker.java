// Stand-in for MediaPicker's VideoPicker: only the members this app calls.
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks one video: build() opens the picker for the activity's result with request code 12645,
 * which brings the chosen file's path in the String extra "EXTRA_VIDEO_PATH".
 */
public class VideoPicker {

    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    static final String EXTRA_MIME_TYPE = "mime_type";
    private static final int REQUEST_CODE = 12645;

    /** Where the video comes from: the gallery, through the system's video picker. */
    public enum Mode {
        GALLERY
    }

    public enum Extension {
        _MP4("video/mp4");

        final String mimeType;

        Extension(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public static class Builder {

        private final Activity activity;
        private Extension extension = Extension._MP4;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this; // GALLERY is the only mode
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        public VideoPicker build() {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra(EXTRA_MIME_TYPE, extension.mimeType);
            activity.startActivityForResult(intent, REQUEST_CODE);
            return new VideoPicker();
        }
    }
}
