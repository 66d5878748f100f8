package com.zalrorix.b2b.menhu3.ui.fragment;

import com.zalrorix.android.fragment.BaseFragment;

/**
 * 门户所有Fragment的父类
 *
 */
public abstract class BaseMenhuFragment extends BaseFragment {
}
