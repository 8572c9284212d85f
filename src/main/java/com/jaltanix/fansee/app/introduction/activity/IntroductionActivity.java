/*
 * Shows the first-run introduction as four swipeable slides, FragmentA to FragmentD in the order
 * added, on the AppIntro library's screen. The action bar is hidden and the library's skip and
 * progress buttons are turned off, so the way out is the button on the last slide.
 */
package com.jaltanix.fansee.app.introduction.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.jaltanix.fansee.app.introduction.fragment.FragmentA;
import com.jaltanix.fansee.app.introduction.fragment.FragmentB;
import com.jaltanix.fansee.app.introduction.fragment.FragmentC;
import com.jaltanix.fansee.app.introduction.fragment.FragmentD;
import com.github.paolorotolo.appintro.AppIntro;

public class IntroductionActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        addSlide(new FragmentA());
        addSlide(new FragmentB());
        addSlide(new FragmentC());
        addSlide(new FragmentD());

        // A colour string with alpha 00 is fully transparent, so the bottom bar and separator do
        // not show over the slides.
        setBarColor(Color.parseColor("#00000000"));
        setSeparatorColor(Color.parseColor("#00000000"));
        setSwipeLock(false);
        showStatusBar(false);
        showSkipButton(false);
        setProgressButtonEnabled(false);
        setIndicatorColor(Color.parseColor("#000000"), Color.parseColor("#eeeeee"));

    }
}
