/*
 * Inflates fragment_intropage_b as the second introduction slide, passing no parent to the
 * inflater; like the first slide it holds no state and sets no listeners.
 */
package com.jaltanix.fansee.app.introduction.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.fansee.R;

/**
 * 选项二
 */
public class FragmentB  extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intropage_b, null);

        return view;
    }



}
