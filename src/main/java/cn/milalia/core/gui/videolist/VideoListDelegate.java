package cn.milalia.core.gui.videolist;

import android.view.View;

import cn.milalia.core.gui.BasePage;

/**
 * 录像列表UI处理的基类
 *
 */
public abstract class VideoListDelegate extends BasePage<VideoListActivity> implements View.OnClickListener{
}
