/*
 * Application base that reads its own @AppInit annotation at startup. From it, it sets the app
 * root path, initializes screen scaling and, when asked, installs an appending crash logger. It
 * also registers Http's instance for activity lifecycle callbacks and publishes itself through
 * INSTANCE, which AppPreferences reads.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class AppApplication extends Application {

    /**
     * Set in onCreate; null until the application has been created.
     */
    public static AppApplication INSTANCE;

    /** Where the crash handler writes; the handler is installed once per process. */
    private static File crashFile;

    private File appRoot;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // The subclass must carry @AppInit; without it init is null and onCreate throws on the
        // next line.
        AppInit init = getClass().getAnnotation(AppInit.class);
        // This only sets the path; the directory is made in initAppRoot or when a crash is
        // written.
        appRoot = new File(getFilesDir(), init.name());
        ScaleScreenHelperFactory.init(this, init.width(), init.scale());
        registerActivityLifecycleCallbacks(Http.getInstance());
        if (init.crash()) {
            // On a repeat onCreate in the same process, only the log path is updated and no second
            // handler is stacked.
            boolean installed = crashFile != null;
            crashFile = new File(appRoot, "crash.log");
            if (!installed) {
                // The earlier default handler is chained after logging, so whatever handled
                // crashes before still runs.
                final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        // The static crashFile is read at crash time, so the path from the latest
                        // onCreate wins.
                        crashFile.getParentFile().mkdirs();
                        // Opened in append mode, so the log keeps every crash. Any write failure
                        // is swallowed so the chained call still happens.
                        try (PrintStream out = new PrintStream(new FileOutputStream(crashFile, true))) {
                            e.printStackTrace(out);
                        } catch (Exception ignored) {
                        }
                        if (previous != null) {
                            previous.uncaughtException(thread, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes the app root dir (named after @AppInit.name, under the files dir), then calls back on
     * the main thread.
     */
    public void initAppRoot(Activity activity, final OnAppRootCallBack callBack, int requestCode) {
        appRoot.mkdirs();
        // Posted even when already on the main thread, so onSuccess runs only after initAppRoot
        // has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public interface OnAppRootCallBack {
        void onSuccess();
    }
}
