/*
 * Base fragment that inflates layoutId() without attaching it, scales the view and binds its
 * @BoundView fields before returning it. It also offers a helper that starts an activity through
 * the host.
 */
package com.fenrilio.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public abstract class AppV4Fragment extends Fragment {

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(view);
        BoundViewHelper.boundView(this, view);
        return view;
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    public void startVerifyActivity(Class<?> cls, Intent intent) {
        intent.setClass(getActivity(), cls);
        // getActivity() is null once the fragment is detached, so calls must come while attached.
        // The start is made directly, with no main-thread posting.
        getActivity().startActivity(intent);
    }
}
