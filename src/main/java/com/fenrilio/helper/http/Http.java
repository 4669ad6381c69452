/*
 * Takes a form from HttpForm.execute and copies its non-null public fields on the calling thread,
 * then shows the optional dialog and calls onStart on the main thread. A daemon worker builds the
 * URL from @HttpInlet and @HttpServer (or the app.server property), sends GET or POST through
 * HttpURLConnection, and hands the JSON reply to the form's parser. The outcome, onEnd and the
 * dialog dismissal are then posted back to the main looper. The dialog goes on whichever activity
 * the lifecycle callbacks last recorded, so no dialog appears unless this instance receives those
 * callbacks.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on worker threads and shows the loading dialog on the activity in front, which it
 * follows as the application's activity lifecycle listener.
 */
public class Http implements Application.ActivityLifecycleCallbacks {

    /**
     * The one instance that HttpForm.execute reaches through getInstance; the dialog factory and
     * front activity live on it.
     */
    private static final Http INSTANCE = new Http();

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones. The threads
     * are daemons, so a request still running never keeps the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Stays null until the setter runs; while it is null, showDialog returns null and requests go
     * ahead without a dialog.
     */
    private OnStartEndCreateDialog<Dialog> onStartEndCreateDialog;

    /**
     * Held weakly so a destroyed activity is not kept in memory. It is null before the first
     * activity is created and after the front one is destroyed.
     */
    private WeakReference<Activity> current;

    public static Http getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void setOnStartEndCreateDialog(OnStartEndCreateDialog<?> onStartEndCreateDialog) {
        // The cast is unchecked. Through erasure, create's result is only ever handed back to the
        // same listener's show and dismiss, so a listener typed on a Dialog subclass gets its own
        // dialogs back.
        this.onStartEndCreateDialog = (OnStartEndCreateDialog<Dialog>) onStartEndCreateDialog;
    }

    /**
     * Reads the form's fields now; sends on a worker thread; calls back on the main thread.
     */
    <T> void execute(final HttpForm<T> form, final boolean showDialog) {
        // Fields are read before anything else, on the caller's thread, so a field changed after
        // execute returns does not reach this request.
        final Map<String, Object> params = params(form);
        final AsyCallBack<T> callBack = form.callBack;
        // A one-element array lets the start runnable hand its dialog to the result runnable. Both
        // run on the main looper and the start one is run or posted first, so dismiss sees the
        // dialog that was shown.
        final Dialog[] dialog = new Dialog[1];
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (showDialog) {
                    dialog[0] = showDialog();
                }
                try {
                    // onStart always gets 0. Every hook is wrapped in its own try, so an exception
                    // from one hook is printed and the following hooks still run.
                    callBack.onStart(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T t = null;
                String error = null;
                try {
                    // URL lookup, sending, JSON parsing and the parser all sit in one try. A
                    // missing annotation, a status of 400 or more, a timeout, a reply that is not
                    // a JSON object, or a parser exception all become the failure text.
                    t = form.parser(new JSONObject(send(url(form.getClass()), params, form.get)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Some exceptions carry no message; toString then gives at least the class
                    // name, so failure is never null once something was caught.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final T result = t;
                final String failure = error;
                // Read on the worker after parser returned, so whatever TOAST the parser set is
                // what the hooks receive.
                final String toast = form.TOAST;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // There are three outcomes. An exception calls onFail with its text, a
                            // null from the parser calls onFail with TOAST, and anything else
                            // calls onSuccess with TOAST. The type is always 0.
                            if (failure != null) {
                                callBack.onFail(failure, 0, null);
                            } else if (result == null) {
                                callBack.onFail(toast, 0, null);
                            } else {
                                callBack.onSuccess(toast, 0, null, result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // onEnd follows either outcome, even when onFail or onSuccess threw.
                            callBack.onEnd(toast, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // dialog[0] is set only after the factory created and showed it, so
                        // dismissal is tried only for a dialog that really appeared.
                        if (dialog[0] != null) {
                            try {
                                onStartEndCreateDialog.dismiss(dialog[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when no activity is recorded, when it has been collected or is finishing, or
     * when no factory is set. A create or show exception also gives null, so the request itself
     * still runs.
     */
    private Dialog showDialog() {
        Activity activity = current != null ? current.get() : null;
        if (activity == null || activity.isFinishing() || onStartEndCreateDialog == null) {
            return null;
        }
        try {
            Dialog dialog = onStartEndCreateDialog.create(activity);
            onStartEndCreateDialog.show(dialog);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs inline on the main thread, so an execute called from the UI shows the dialog and calls
     * onStart before it returns; from other threads the work is posted.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Public instance fields of the form's class and superclasses below HttpForm that are not
     * null; a field hidden by a subclass field of the same name is left out.
     */
    private static Map<String, Object> params(HttpForm<?> form) {
        // A LinkedHashMap keeps the order in which fields were found, subclass first, so the query
        // string and the multipart parts follow that order.
        Map<String, Object> params = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        // The walk stops at HttpForm, so its own callBack, get and TOAST fields are never sent.
        for (Class<?> c = form.getClass(); c != HttpForm.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // The visibility test runs before seen.add. A private subclass field therefore
                // does not hide a public superclass field of the same name; only an earlier public
                // field does.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || !seen.add(field.getName())) {
                    continue;
                }
                try {
                    Object value = field.get(form);
                    // Null fields are left out entirely rather than being sent as the text "null".
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // This runs inside execute before any hook, so this exception reaches the
                    // caller of execute, not onFail.
                    throw new RuntimeException(e);
                }
            }
        }
        return params;
    }

    private static String url(Class<?> c) {
        // find walks up the superclasses, so an annotation on a shared base form covers every
        // subclass, and the nearest one wins.
        HttpInlet inlet = find(c, HttpInlet.class);
        if (inlet == null) {
            throw new IllegalStateException("no @HttpInlet on " + c.getName());
        }
        // A non-empty app.server property replaces the host, and @HttpServer is then not needed at
        // all. Host and path are joined as they stand, with no slash added between them.
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            HttpServer httpServer = find(c, HttpServer.class);
            if (httpServer == null) {
                throw new IllegalStateException("no @HttpServer on " + c.getName());
            }
            server = httpServer.value();
        }
        return server + inlet.value();
    }

    /**
     * Checks each class from c up to Object and returns the first match, or null when none is
     * found.
     */
    private static <A extends Annotation> A find(Class<?> c, Class<A> type) {
        for (; c != null; c = c.getSuperclass()) {
            A a = c.getAnnotation(type);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    private static String send(String url, Map<String, Object> params, boolean get) throws IOException {
        // multipart becomes true if any value is a File. The query is built either way. Values go
        // through String.valueOf and URLEncoder, so a=1 and b="x y" give a=1&b=x+y.
        boolean multipart = false;
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            multipart |= e.getValue() instanceof File;
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        // Only GET puts the query on the URL; a GET with no fields sends the bare URL.
        if (get && query.length() > 0) {
            url += "?" + query;
        }
        // Logs only when the running application's @AppInit has log set; see log().
        if (log()) {
            Log.d("Http", url + " " + params);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connect limit is 15 s and the read limit 30 s. Expiry throws an IOException, which
        // ends in onFail.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (!get) {
                connection.setDoOutput(true);
                if (multipart) {
                    // Each multipart part is the boundary line, a Content-Disposition header, a
                    // blank line, the content and a CRLF. A closing boundary ending in two dashes
                    // follows the last part.
                    String boundary = "----" + System.nanoTime();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    try (OutputStream out = connection.getOutputStream()) {
                        for (Map.Entry<String, Object> e : params.entrySet()) {
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"").getBytes("UTF-8"));
                            if (e.getValue() instanceof File) {
                                File file = (File) e.getValue();
                                // The content type is guessed from the file name alone; an unknown
                                // extension falls back to application/octet-stream.
                                String type = URLConnection.guessContentTypeFromName(file.getName());
                                out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                                        + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
                                try (InputStream in = new FileInputStream(file)) {
                                    copy(in, out);
                                }
                            } else {
                                // Values that are not files are written as their string form,
                                // encoded as UTF-8.
                                out.write(("\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
                            }
                            out.write("\r\n".getBytes("UTF-8"));
                        }
                        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                    }
                } else {
                    // A plain POST sends the same URL-encoded query string as its body.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query.toString().getBytes("UTF-8"));
                    }
                }
            }
            // Reading the status completes the request. A status of 400 or more throws, so a 500
            // reaches onFail as "HTTP 500" and the body is never read.
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, reply);
            }
            // The body is always decoded as UTF-8, whatever charset the reply declares.
            String body = reply.toString("UTF-8");
            if (log()) {
                Log.d("Http", body);
            }
            return body;
        } finally {
            // The connection is disconnected on every path, including after a thrown status.
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. It closes neither stream; the callers close
     * them with try-with-resources.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static boolean log() {
        // False until AppApplication.INSTANCE is set, and false when that class lacks @AppInit.
        // The annotation is looked up again on every call.
        AppInit init = AppApplication.INSTANCE != null ? AppApplication.INSTANCE.getClass().getAnnotation(AppInit.class) : null;
        return init != null && init.log();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation records the activity right away, so a dialog can go on a screen that has not
        // resumed yet.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming re-points the reference, so returning to an earlier screen makes it the dialog
        // target again.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the recorded activity clears the reference; destroying a background screen leaves
        // the front one in place.
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    /**
     * Http calls create with the front activity as the Context, then show, and later dismiss, all
     * on the main thread; it catches and prints any exception they throw.
     */
    public interface OnStartEndCreateDialog<T extends Dialog> {

        T create(Context context) throws Exception;

        void show(T dialog) throws Exception;

        void dismiss(T dialog) throws Exception;
    }
}
