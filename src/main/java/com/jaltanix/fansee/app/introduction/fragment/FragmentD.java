/*
 * Serves as the last introduction slide, and its layout carries the begin button. A tap records
 * that the introduction was seen for the installed version code, opens HomeActivity and finishes
 * the hosting activity.
 */
package com.jaltanix.fansee.app.introduction.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltanix.fansee.R;
import com.jaltanix.fansee.app.home.activity.HomeActivity;
import com.jaltanix.fansee.system.prefs.PreferenceHelper;

/**
 * 选项四
 */
public class FragmentD extends Fragment {
    private TextView beginAppButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intropage_d, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The button is looked up here because onViewCreated receives the view that onCreateView
        // just returned.
        beginAppButton= (TextView) view.findViewById(R.id.tv_begin_app);
        beginAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 获取当前app的版本号，
                 * 储存"user_is_appintro"+versionCode
                 */

                int versionCode = 0;
                try {
                    // If the package lookup throws, the version stays 0 and the flag is still
                    // written, under the key "user_is_appintro0".
                    versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The key includes the version code, so version 12 writes "user_is_appintro12",
                // and a flag saved under one version does not match a key built for another.
                PreferenceHelper.putBoolean("user_is_appintro"+versionCode, true);

                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().startActivity(intent);
                // Finishing the host activity takes the introduction off the back stack, so Back
                // from HomeActivity does not return to the slides.
                getActivity().finish();
            }
        });
    }
}
