/*
 * Base fragment for tabbed screens. It supplies a layout holding a MagicIndicator tab strip and a
 * ScrollViewPager, and finds both in initView. initMagicIndicator(title) builds a CommonNavigator
 * with one title per array entry, gray when idle and gold when selected, plus a gold underline. It
 * then binds the strip to the pager. It must be called after initView, because it uses both views,
 * and tab taps switch the page and report the index through onPageChange.
 */
package com.jaltanix.fansee.system.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jaltanix.fansee.R;
import com.u14d.commonlib.widget.ScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * description 初始化MagicIndicator
 */
public abstract class BaseMagicIndicatorFragment extends BaseFanseeFragment{
    public MagicIndicator magicIndicator;
    public ScrollViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_basemagicindicator;
    }

    @Override
    protected void initView(View rootView) {
        viewPager =  rootView.findViewById(R.id.view_pager);
        // Lets the user swipe between pages as well as tapping tabs.
        viewPager.setCanScroll(true);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
    }

    @Override
    protected void initListener(View rootView) {

    }

    @Override
    protected void initData(View rootView) {

    }

    //初始化指示器
    public void initMagicIndicator(final String title[]) {
        // The tab strip background comes from the scan_bg colour resource.
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.scan_bg));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // One tab per title, so the tab count always equals title.length.
                return title.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // 20 dp of horizontal padding on each side of a title, converted to pixels for the
                // current screen.
                int padding = UIUtil.dip2px(context, 20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.gold));
                simplePagerTitleView.setText(title[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        // onPageChange fires only on a tab tap; swipes move the indicator through
                        // the pager binding without calling it.
                        onPageChange(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title's content rather than
                // the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.gold));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll in step with the pager's page changes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public abstract void onPageChange(int Position);
}
