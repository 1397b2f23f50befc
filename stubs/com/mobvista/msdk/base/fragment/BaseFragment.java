package com.mobvista.msdk.base.fragment;

import android.app.Fragment;

/** Stand-in for Mobvista's base of its wall pages. */
public class BaseFragment extends Fragment {
}
