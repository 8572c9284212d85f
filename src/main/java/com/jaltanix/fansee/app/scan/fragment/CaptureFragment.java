/*
 * Runs a twelve-second recording session for the Unity player. Recording starts as soon as the
 * fragment's data is initialised, and a Handler ticks once a second, counting down on an mm:ss
 * label. At twelve seconds, or on a forced stop, the Handler stops the MilaLia recorder and shows
 * the activity's waiting dialog. The finished video arrives through one of two listeners
 * registered at start: the Capturing done callback or the MilaLia merged-state callback. Each one
 * posts to the UI thread, adds the video to the media library, opens ShareVideoPlayerActivity and
 * removes this fragment. The click handler, the Handler and startRecording share elapsedSeconds
 * and readyToRecord, and readyToRecord allows one start per session.
 */
package com.jaltanix.fansee.app.scan.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.milalia.MilaLia;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.sharevideo.activity.ShareVideoPlayerActivity;
import com.jaltanix.fansee.system.base.activity.BaseIUnityPlayerActivity;
import com.intel.inde.mp.samples.unity.Capturing;
import com.u14d.commonlib.utils.FileUtils;
import com.u14d.commonlib.utils.ToastUtils;
import com.u14d.commonlib.view.BaseSimpleFragment;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 视频录制
 */

public class CaptureFragment extends BaseSimpleFragment {

    /**
     * 录制按钮
     */
    private ImageView recordButton;

    /**
     * 时间定时器
     */
    private TextView timerText;

    /**
     * 用于格式化秒数为 mm:ss 格式的日期时间格式
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * 当前运行的秒数
     */
    public int elapsedSeconds = 0;

    /**
     * 是否开始录制
     */
    public boolean readyToRecord = true;

    /**
     * fansee类型
     */
    private int fanseeType;

    /**
     * The arguments bundle is empty, so fanseeType stays 0 unless setFanseetype is called; that
     * value later goes to the player as a string extra.
     */
    public static CaptureFragment newInstance() {
        Bundle args = new Bundle();
        CaptureFragment fragment = new CaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getFanseetype() {
        return fanseeType;
    }

    public void setFanseetype(int fanseetype) {
        this.fanseeType = fanseetype;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_capture;
    }

    @Override
    protected void initView(View view) {
        recordButton = view.findViewById(R.id.imageViewBtnRec);
        timerText = view.findViewById(R.id.textViewtimer);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageViewBtnRec:
                startRecording();
                // A tap during recording does not restart it, because startRecording returns while
                // readyToRecord is false. Between 1 and 3 elapsed seconds it only warns. Otherwise
                // it sets elapsedSeconds to 13, so the next tick fails the under-12 test and takes
                // the stop branch.
                if (elapsedSeconds < 4 && elapsedSeconds != 0) {
                    ToastUtils.toastShort("您的录制时间小于4秒!");
                } else {
                    if(elapsedSeconds != 0) elapsedSeconds = 13;
                }
                break;
        }
    }

    @Override
    protected void initListener(View view) {
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void initData(View view) {
        readyToRecord = true;
        // With elapsedSeconds at 0 this formats (12 - 0) * 1000 = 12000 ms as "00:12"; recording
        // then starts at once without a tap.
        timerText.setText("" + timeFormat.format((12 - elapsedSeconds) * 1000));
        startRecording();
    }

    @Override
    public void onDestroy() {
        // Dropping pending ticks keeps the self-rescheduling Handler from touching the views or
        // the recorder after the fragment is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handler逻辑 控制录屏控制
     */
    private Handler timerHandler = new Handler() {
        // Every message counts as one tick whatever its what value. Each tick below 12 queues the
        // next one a second later, so the chain runs until elapsedSeconds reaches 12 or is pushed
        // past it. Example: at 7 it becomes 8 and shows (12 - 8) * 1000 ms as "00:04".
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (elapsedSeconds < 12) {
                sendEmptyMessageDelayed(1001, 1000);
                elapsedSeconds++;
                timerText.setText("" + timeFormat.format((12 - elapsedSeconds) * 1000));
            } else {
                // Resetting the counter and the flag lets a later startRecording call begin a new
                // session. The waiting dialog shown below stays up until a completion listener
                // dismisses it.
                elapsedSeconds = 0;
                readyToRecord = true;
                timerText.setText("" + timeFormat.format((12 - elapsedSeconds) * 1000));
                recordButton.setImageResource(R.drawable.urec_btn_begin);
                MilaLia.getInstance().stopRecorder();
                MilaLia.getInstance().active2dUI();
                timerText.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                ((BaseIUnityPlayerActivity)getActivity()).showWaitingDlg(true);
            }
        }
    };

    /**
     * 录制逻辑
     */
    private void startRecording() {
        // The flag is cleared at the end of this block, so repeat calls during a session do
        // nothing and the listeners are registered once per session. The first tick is queued
        // before the recorder starts.
        if (readyToRecord) {
            MilaLia.getInstance().unActive2dUI();
            recordButton.setImageResource(R.drawable.urec_btn_stop_pause);
            timerHandler.sendEmptyMessageDelayed(1001, 1000);
            MilaLia.getInstance().startRecorder();
            //  录制通知
            Capturing.getInstance(new Capturing.OnRecDoneListener() {
                @Override
                public void onRecDone(final String recordedPath) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseIUnityPlayerActivity)getActivity()).dismissWaitingDlg();
                            // Integer division counts anything under 1 KB as a failure: an
                            // 800-byte file gives 800 / 1024 = 0, shows the toast and never opens
                            // the player.
                            if (recordedPath == null || new File(recordedPath).length()/1024 <= 0) {
                                ToastUtils.toastShort("文件合成失败");
                                return;
                            }
                            //1.录制完毕
                            //2.将录制完毕的视频文件插入媒体库
                            toUpdateVideoGallery(recordedPath);
                            Log.v("------s", recordedPath+":"+
                                    new File(recordedPath).length()/1024 + "KB");

                            //3.跳转到预览界面
                            Intent intent = new Intent(getActivity(), ShareVideoPlayerActivity.class);
                            // The type travels as a String, so type 2 becomes "2". After starting
                            // the player, the fragment removes itself from the activity.
                            intent.putExtra("fansee_type_key", ""+getFanseetype());
                            intent.putExtra("file_path_key", recordedPath);
                            startActivity(intent);
                            getActivity().getSupportFragmentManager().beginTransaction().remove(CaptureFragment.this).commit();
                        }
                    });
                }
            });
            //   unity录制通知
            MilaLia.getInstance().setOnStateCallBackListener(new MilaLia.MilaLiaStateCallBack() {
                @Override
                public void onStateCallBack(final int state) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseIUnityPlayerActivity)getActivity()).dismissWaitingDlg();
                            switch (state) {
                                case MilaLia.STATE_MERGED:
                                    //合成成功
                                        final String recordFilePath = MilaLia.getInstance().getLastRecordingPath();
                                        if (recordFilePath == null) {
                                            ToastUtils.toastShort("文件合成失败");
                                            return;
                                        }
                                        // The merged file is copied into DCIM/FanSeeVideo under a
                                        // name stamped with the current time to the millisecond
                                        // plus a _mix.mp4 suffix. That copy, not the source, is
                                        // registered and played.
                                        final String recordedPath = getDirectoryDCIM()+ File.separator+
                                                "FanSee_Video_"+
                                        new SimpleDateFormat("yyyyMMddhhmmssSSS").format(System.currentTimeMillis())
                                        + "_mix.mp4";
                                        //1.录制完毕
                                        //2.将录制完毕的视频文件复制到公共目录，插入媒体库
                                        FileUtils.copyFile(recordFilePath, recordedPath);
                                        toUpdateVideoGallery(recordedPath);
                                        Log.v("------s", recordedPath+":"+
                                                new File(recordedPath).length()/1024 + "KB");

                                        //3.跳转到预览界面
                                        Intent intent = new Intent(getActivity(), ShareVideoPlayerActivity.class);
                                        intent.putExtra("fansee_type_key", ""+getFanseetype());
                                        intent.putExtra("file_path_key", recordedPath);
                                        startActivity(intent);
                                        getActivity().getSupportFragmentManager().beginTransaction().remove(CaptureFragment.this).commit();
                                    break;
                            }

                        }
                    });

                }
            });
            readyToRecord = false;
        }
    }

    /**
     * 更新媒体库
     * @param path
     */
    public void toUpdateVideoGallery(String path) {
        // Inserts a row with full metadata, then rewrites SIZE on the row whose DATA matches this
        // file's absolute path. Any exception is printed and swallowed, so the caller still goes
        // on to open the player.
        try {
            File file = new File(path);
            ContentResolver contentResolver = getActivity().getContentResolver();
            ContentValues values = getVideoContentValues(getActivity(), file, System.currentTimeMillis());
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            values.clear();
            values.put(MediaStore.Video.Media.SIZE, file.length());
            contentResolver.update(uri, values, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取更新媒体库的数据
     * @param time
     * @return
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        // Builds the values from the file's name, absolute path and current length; the single
        // time argument fills the taken, modified and added dates alike.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4v-es");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    /**
     * 获取默认录制的文件夹
     * @return
     */
    public static String getDirectoryDCIM() {
        // Returns the folder path without a trailing separator, so callers add File.separator
        // themselves; the folder is created on first use.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+ File.separator +"FanSeeVideo";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
