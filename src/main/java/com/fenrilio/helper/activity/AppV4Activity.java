/*
 * Base activity that sets its layout, scales it for the screen and binds annotated view fields in
 * one call, then runs an init hook on a later main-thread turn. It keeps the creation bundle for
 * that hook and offers a start helper that can be called from any thread.
 */
package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class AppV4Activity extends FragmentActivity {

    /**
     * The activity itself, set in onCreate; null before that.
     */
    protected Activity context;

    private Bundle savedInstanceState;

    private AppCallBack appCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the posted hook receives the same bundle onCreate got; null on a fresh start.
        this.savedInstanceState = savedInstanceState;
        context = this;
    }

    /**
     * Sets, scales and binds the layout now; onAsyLayoutInit follows from the main queue.
     */
    public void setContentViewAsy(int layoutResID) {
        setContentView(layoutResID);
        View content = findViewById(android.R.id.content);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(content);
        // @BoundView fields of this class and its subclasses are set by the time setContentViewAsy
        // returns; only the hook is deferred.
        BoundViewHelper.boundView(this, content);
        // Posting delays the hook until the current message has finished, for example until after
        // the rest of onCreate, even on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAsyLayoutInit(savedInstanceState);
            }
        });
    }

    /**
     * Empty by default; subclasses override it to fill the already-bound views.
     */
    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    /**
     * Off the main thread the start is posted to it.
     */
    public void startVerifyActivity(Class<?> cls, final Intent intent) {
        // The target class replaces any component already set on the passed intent, while its
        // extras are kept.
        intent.setClass(this, cls);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            });
        }
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
    }
}
