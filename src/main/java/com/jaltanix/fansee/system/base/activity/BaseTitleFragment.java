/*
 * Fragment counterpart of the activity title bar. It installs no layout of its own; initView finds
 * the title views inside the host activity's action-bar custom view. The host must therefore be an
 * AppCompatActivity whose custom view is already set, for example through setActionBarLayout. The
 * text, image and listener setters skip null views and change no visibility; only setTitleFlag
 * shows or hides views.
 */
package com.jaltanix.fansee.system.base.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanix.fansee.R;

/**
 * 具有主题栏的基本fragment,继承自BaseFanseeFragment
 * 
 */
public abstract class BaseTitleFragment extends BaseFanseeFragment {
	/** the common title left*/
	private TextView tv_text_title_left;
	private TextView tvTitleText;
	private ImageView ivTitleBack;
	private TextView tv_text_title_right;
	protected ImageView ivTitleRight;
	public static final int TITLE_FLAG_SHOW_BACK = 0x01; //后退按钮
	public static final int TITLE_FLAG_SHOW_RIGHT = 0x02;// 右边文字按钮
	
	/**
	 * Does nothing here; subclasses that need a back action override it.
	 */
	public void clickBack(View view){
	}

	@Override
	protected void initView(View view) {
		// The cast and getCustomView() assume an AppCompatActivity host with a support action bar
		// and a custom view already installed.
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
			tv_text_title_left = (TextView) actionBar.getCustomView().findViewById(R.id.tv_text_title_left);
			tvTitleText = (TextView) actionBar.getCustomView().findViewById(R.id.tv_text_title);
			ivTitleBack = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_title_back);
			tv_text_title_right = (TextView) actionBar.getCustomView().findViewById(R.id.tv_text_title_right);
			ivTitleRight = (ImageView) actionBar.getCustomView().findViewById(R.id.iv_title_right);
	}

	/**
	 * 供子类调用，设置标题栏
	 * @param strId
	 */
	public void setTitleText(int strId){
		if(tvTitleText != null){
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
		if(tv_text_title_right != null){
			tv_text_title_right.setText(text);
		}
	}

	/**
	 * 设置右边图片
	 * @param resId
	 */
	public void setRightImg(int resId){
		if(ivTitleRight != null){
			ivTitleRight.setImageResource(resId);
		}
	}

	/**
	 * 设置右边按钮监听器
	 * @param listener
	 */
	public void setRightClickListener(View.OnClickListener listener){
		if(tv_text_title_right != null){
			tv_text_title_right.setOnClickListener(listener);
		}
		if(ivTitleRight != null){
			ivTitleRight.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置返回按钮、右边按钮可见标志
	 * @param titleFlag
	 */
	public void setTitleFlag(int titleFlag){
		if(ivTitleBack != null){
			// The same bit test as the activity: titleFlag 1 shows the back button and hides the
			// right-hand views.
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
