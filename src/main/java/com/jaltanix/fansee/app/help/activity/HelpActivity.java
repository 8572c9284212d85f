/*
 * Shows four GIF instruction images one at a time in a single ImageView, loaded through Glide.
 * Horizontal swipes move currentIndex back or forward, clamped to the array bounds, and each move
 * recycles the old image before loading the new one. If the launching intent carried
 * "cation_from_key", pressing back or the title back button first starts the activity named by
 * that class name and then finishes this one.
 */
package com.jaltanix.fansee.app.help.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.system.base.activity.BaseTitleActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.u14d.commonlib.utils.BitmapUtil;
import com.u14d.commonlib.utils.string.StringUtils;

public class HelpActivity extends BaseTitleActivity {

    /**
     * UI.
     */
    private ImageView helperView;

    /**
     * 引导图片集.
     */
    private int[] instructionIds = new int[]{R.drawable.help_instruction_a,
                                            R.drawable.help_instruction_b,
                                            R.drawable.help_instruction_c,
                                            R.drawable.help_instruction_d};

    /**
     * 引导图片集索引.
     */
    private int currentIndex =0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {

        helperView= (ImageView) findViewById(R.id.iv_helper);
        setTitleText("帮助");
        //导入引导层,GIF
        currentIndex = 0;
        // Loading starts at index 0. DiskCacheStrategy.SOURCE keeps the original GIF data on disk,
        // so swiping back to an image reloads it from the cache.
        Glide.with(this)
                .load(instructionIds[currentIndex])
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(helperView);

        // CATION_FROM is declared outside this class and is overwritten only when the extra is
        // present.
        if(getIntent().hasExtra("cation_from_key")) {
            CATION_FROM = getIntent().getStringExtra("cation_from_key");
        }
    }

    @Override
    protected void initListener() {
        helperView.setOnTouchListener(new View.OnTouchListener() {
            // The down position is stored in the listener, so each ACTION_UP or ACTION_CANCEL
            // compares against the most recent ACTION_DOWN.
            float touchDownX=0,touchUpX=0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchDownX=event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX=event.getX();
                        // A finger moving right shows the previous image. For example, down at 100
                        // and up at 300 calls toRight, which lowers the index. Equal positions,
                        // such as a plain tap, count as a left swipe and advance to the next
                        // image.
                        if(touchDownX<touchUpX){
                            System.out.println("-1");
                            toRight();
                        }else{
                            System.out.println("1");
                            toLeft();
                        }
                        break;
                    // A cancelled gesture is handled exactly like a lift, using the x of the
                    // cancel event.
                    case MotionEvent.ACTION_CANCEL:
                        touchUpX=event.getX();
                        if(touchDownX<touchUpX){
                            System.out.println("-1");
                            toRight();
                        }else{
                            System.out.println("1");
                            toLeft();
                        }
                        break;
                }
                // Consuming every event keeps the view receiving the rest of the gesture, so
                // ACTION_UP arrives.
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clickBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(!StringUtils.isEmpty(CATION_FROM)) {
            Intent intent = new Intent();
            // The class name is resolved inside this app's own package.
            intent.setClassName(getPackageName(), CATION_FROM);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 往前切换.
     */
    public void toLeft(){
        try {
            // Any failure while recycling is printed and ignored, so switching images still goes
            // ahead.
            BitmapUtil.recycleImageView(helperView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentIndex++;
        // The index is clamped at the last image. From index 3 a further swipe stays at 3 and
        // reloads the same GIF.
        if(currentIndex  >  instructionIds.length -1 ) {
            currentIndex =  instructionIds.length -1 ;
        }
        Glide.with(this)
                .load(instructionIds[currentIndex])
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(helperView);
    }

    /**
     * 往后切换.
     */
    public void toRight(){
        try {
            BitmapUtil.recycleImageView(helperView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentIndex--;
        // The index is clamped at the first image. From index 0 a further swipe stays at 0 and
        // reloads it.
        if(currentIndex   < 0 ) {
            currentIndex  = 0 ;
        }
        Glide.with(this)
                .load(instructionIds[currentIndex])
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(helperView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The displayed image is recycled after the superclass teardown, with errors printed
            // and ignored as in the swipe handlers.
            BitmapUtil.recycleImageView(helperView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
