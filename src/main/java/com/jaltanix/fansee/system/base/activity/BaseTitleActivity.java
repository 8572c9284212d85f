/*
 * Gives activities a shared custom action-bar title with a back button, a centre title, a
 * right-hand slot holding either text or an image, and an avatar. onViewInit tints the status bar
 * and installs the common_image_title layout as the custom action-bar view. It then looks up the
 * title views by id and routes avatar clicks to clickAvatar. Every setter checks its view for
 * null, so calls made before onViewInit, or on a layout without that view, do nothing.
 */
package com.jaltanix.fansee.system.base.activity;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.u14d.commonlib.utils.StatusBarUtil;

/**
 * 具有主题栏的基本activity,继承自BaseFanseeActivity
 * 
 */
public abstract class  BaseTitleActivity extends BaseFanseeActivity {
	/** the tv_text_title_left*/
	private TextView tv_text_title_left;
	private TextView tvTitleText;
	protected ImageView ivTitleBack;
	private TextView tv_text_title_right;
	protected ImageView ivTitleRight;
	private ImageView civAvatar; //头像图片

	/**
	 * The flags are bit masks combined with |, and setTitleFlag tests them; TITLE_FLAG_SHOW_BACK |
	 * TITLE_FLAG_SHOW_RIGHT gives 3, which shows both.
	 */
	public static final int TITLE_FLAG_SHOW_BACK = 0x01; //后退按钮
	public static final int TITLE_FLAG_SHOW_RIGHT = 0x02;// 右边文字按钮
	
	public ImageView getCivAvatar() {
		return civAvatar;
	}

	/**
	 * 供子类调用,设置actionbar的layout，同时设置一些必要属性<br>
	 *
	 * @param layout
	 */
	public void setActionBarLayout(int layout) {
		// -1 means no custom layout, and the action bar is left unchanged; a missing support
		// action bar is skipped the same way.
		if (layout != -1) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle("");
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayShowCustomEnabled(true);
				// Passing only DISPLAY_SHOW_CUSTOM replaces every other display option, so the
				// home icon and the default title stay hidden and only the custom view shows.
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				actionBar.setElevation(0);
				actionBar.setCustomView(layout);
			}
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onViewInit() {
		StatusBarUtil.setColor(this,getResources().getColor(R.color.title_gb),0);
		setActionBarLayout(R.layout.common_image_title);//加载通用标题图片背景
		// The custom view must be installed first because the lookups in initCommonTitle search
		// the window for its views; with the order reversed the fields stay null and every setter
		// silently does nothing.
		this.initCommonTitle();
		this.initCommonTitleListener();
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void clickBack(View view){
		// super.finish() calls the parent implementation directly, so any finish() override in a
		// subclass of this class is skipped.
		super.finish();
	}

	/**
	 *暂不需要实现 点击右边文字按下时
	 *
	 * @param view
	 */
	public void clickRight(View view){}

	public void clickAvatar(View view){}

	/**
	 * 初始化标题栏组件
	 */
	private void initCommonTitle() {
		// Each lookup returns null when the layout has no view with that id, which is why every
		// setter below checks for null.
		tv_text_title_left = (TextView) findViewById(R.id.tv_text_title_left);
		tvTitleText = (TextView) findViewById(R.id.tv_text_title);
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		tv_text_title_right = (TextView) findViewById(R.id.tv_text_title_right);
		ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
		civAvatar = (ImageView) findViewById(R.id.civ_avatar);
	}
	
	/**
	 * 给组件设置事件监听
	 */
	private void initCommonTitleListener(){
		if(civAvatar != null){
			civAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickAvatar(v);
				}
			});
		}
	}

	/**
	 * 
	 * 供子类调用，设置标题栏
	 * 
	 * @param strId
	 * 
	 */
	public void setTitleText(int strId){
		if(tvTitleText != null){
			// Only this overload forces the title visible; the String overload leaves the
			// visibility as it is.
			tvTitleText.setVisibility(View.VISIBLE);
			tvTitleText.setText(strId);
		}
	}
	public void setTitleText(String text){
		if(tvTitleText != null){
			tvTitleText.setText(text);
		}
	}

	/**
	 * 设置右边文字
	 * @param resId
	 */
	public void setRightText(int resId){
		if(tv_text_title_right != null){
			tv_text_title_right.setText(resId);
		}
	}

	/**
	 * 设置右边文字
	 * @param text
	 */
	public void setRightText(String text){
		// Text and image share the right slot, so showing the text hides the image, and
		// setRightImg does the reverse; setRightText(int) changes neither visibility.
		if(tv_text_title_right != null){
			tv_text_title_right.setVisibility(View.VISIBLE);
			tv_text_title_right.setText(text);
		}
		if(ivTitleRight != null){
			ivTitleRight.setVisibility(View.GONE);

		}
	}

	/**
	 * 设置右边图片
	 * @param resId
	 */
	public void setRightImg(int resId){
		if(ivTitleRight != null){
			ivTitleRight.setVisibility(View.VISIBLE);
			ivTitleRight.setImageResource(resId);
		}
		if(tv_text_title_right != null){
			tv_text_title_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右边按钮可见
	 * @param visible
	 */
	public void setRightVisibility(int visible){
		// Gives both right-hand views the same View visibility constant, whichever of them was
		// shown before.
		if(ivTitleRight != null){
			ivTitleRight.setVisibility(visible);
		}
		if(tv_text_title_right != null){
			tv_text_title_right.setVisibility(visible);
		}
	}

	/**
	 * 设置右边按钮监听器
	 * @param listener
	 */
	public void setRightClickListener(View.OnClickListener listener){
		// The same listener goes on both views, so a click on either the text or the image
		// triggers it.
		if(tv_text_title_right != null){
			tv_text_title_right.setOnClickListener(listener);
		}
		if(ivTitleRight != null){
			ivTitleRight.setOnClickListener(listener);
		}
	}

	/**
	 * 设置是否显示头像
	 * @param visible
	 */
	public void showAvatar(boolean visible){
		// Showing the avatar hides the back button, but hiding the avatar does not bring the back
		// button back.
		if(visible){
			if(civAvatar != null){
				civAvatar.setVisibility(View.VISIBLE);
			}
			if(ivTitleBack != null){
				ivTitleBack.setVisibility(View.GONE);
			}
		}else{
			if(civAvatar != null){
				civAvatar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 设置返回按钮 右边按钮可见标志
	 * @param titleFlag
	 */
	public void setTitleFlag(int titleFlag){
		if(ivTitleBack != null){
			// Bit test: titleFlag 2 gives 2 & 1 = 0, which hides the back button, and 2 & 2 = 2,
			// which shows the right-hand text and image together.
			if((titleFlag & TITLE_FLAG_SHOW_BACK) > 0){
				ivTitleBack.setVisibility(View.VISIBLE);
			}else{
				ivTitleBack.setVisibility(View.GONE);
			}
		}
		if(tv_text_title_right != null){
			if((titleFlag & TITLE_FLAG_SHOW_RIGHT) > 0){
				tv_text_title_right.setVisibility(View.VISIBLE);
				ivTitleRight.setVisibility(View.VISIBLE);
			}else{
				tv_text_title_right.setVisibility(View.GONE);
				ivTitleRight.setVisibility(View.GONE);
			}
		}
	}
}
