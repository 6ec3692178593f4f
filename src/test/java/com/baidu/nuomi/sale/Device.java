package com.baidu.nuomi.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import salestub.SaleServer;

/**
 * The host's part of a run: the stub server on this machine, the app's preferences as a device
 * would hold them before the app starts, and following the activities the app starts itself.
 * Tests using it run with {@code @LazyApplication(ON)} so that the preferences are in place first.
 */
final class Device {
    static final String PACKAGE = "com.baidu.nuomi.sale";
    private static SaleServer server;
    private final StringBuilder prefs = new StringBuilder();
    Activity current;
    private ActivityController<? extends Activity> shown;
    /** The activities under the current one, each with the request code of the one above it (-1: none). */
    private final java.util.Deque<Object[]> below = new java.util.ArrayDeque<Object[]>();
    /** The last intent for an app outside this one (the camera), which the test answers. */
    Intent outside;
    private String versionName;
    private final List<String> gallery = new ArrayList<String>();
    /** The device's media store: its gallery's photos, and the scan of a camera's output file. */
    private final android.content.ContentProvider mediaStore = new android.content.ContentProvider() {
        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor photos = new android.database.MatrixCursor(columns);
            for (String path : gallery) {
                photos.addRow(new Object[]{path});
            }
            return photos;
        }

        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // a scanned file stays where the camera writes it
            android.os.Bundle scanned = new android.os.Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return scanned;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            return 0;
        }
    };

    /** The stub server on the port of the app's local environment, seeded afresh for each device. */
    static synchronized SaleServer server() {
        return server;
    }

    /** A device whose app is set to this machine's environment, with the guide already seen. */
    Device() {
        try {
            SaleServer earlier = server;
            if (earlier != null) {
                earlier.stop();
            }
            server = new SaleServer("stubs/server/data.json").start(Integer.getInteger("sale.server.port", 8900));
            if (earlier != null) {
                // the back end keeps its sessions: a request an earlier device left in flight is
                // not answered as an expired login, which would log this device out
                server.keepLogins(earlier);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // a new device runs a new process: the draft uploader and the local broadcast receivers
        // of an earlier one are gone
        com.baidu.nuomi.sale.draft.offline.DraftManager.getInstance().destroy();
        try {
            java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The web pages' crash reporter runs the main loop itself; here the test's looper runs it,
        // so the reporter takes the loop as already its own and returns at once.
        try {
            java.lang.reflect.Field guard = com.baidu.bainuo.component.utils.CrashReporter.class.getDeclaredField("reentryGuard");
            guard.setAccessible(true);
            ((ThreadLocal<Object>) guard.get(null)).set(Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        prefInt("PROJECT_MODE_ADDRESS", 2);
        prefInt("VERSION_CODE", 1);
    }

    Device prefInt(String name, int value) {
        prefs.append("<int name=\"").append(name).append("\" value=\"").append(value).append("\" />");
        return this;
    }

    Device prefString(String name, String value) {
        prefs.append("<string name=\"").append(name).append("\">").append(value).append("</string>");
        return this;
    }

    /** Writes the preferences, boots the app and shows the launch activity. */
    Device start(Class<? extends Activity> launcher) throws Exception {
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(dir);
        Files.write(dir.resolve(PACKAGE + "_preferences.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>"
                + prefs + "</map>").getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication();
        if (versionName != null) {
            shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(PACKAGE).versionName = versionName;
        }
        show(new Intent(RuntimeEnvironment.getApplication(), launcher), -1);
        return this;
    }

    /** The app installed is the release of that version. */
    Device installed(String version) {
        versionName = version;
        return this;
    }

    private void show(Intent intent, int requestCode) throws Exception {
        if (mediaStore.getContext() == null) {
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.MediaStore.AUTHORITY;
            mediaStore.attachInfo(app(), info);
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, mediaStore);
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() == null && info == null) {
            outside = intent;
            return;
        }
        if (current != null) {
            below.push(new Object[]{current, requestCode, shown});
        }
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        shown = controller;
        current = controller.get();
    }

    /** Opens a page of the app by its btm:// address, as a link would. */
    Device open(String uri) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)));
    }

    /** Opens a page of the app by a link's intent, its address with its extras. */
    Device open(Intent link) throws Exception {
        show(link, -1);
        return run(300);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for a while (delayed tasks included) and follows every activity started. */
    Device run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(app()).getNextStartedActivity();
            while (next != null) {
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                        current == null ? null : shadowOf(current).peekNextStartedActivityForResult();
                show(next, forResult != null && forResult.intent.filterEquals(next)
                        ? shadowOf(current).getNextStartedActivityForResult().requestCode : -1);
                next = shadowOf(app()).getNextStartedActivity();
            }
            while (current.isFinishing() && !below.isEmpty()) {
                back();
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Returns to the activity below the finished one, handing it the result when it asked for one. */
    private void back() {
        Object[] previous = below.pop();
        org.robolectric.shadows.ShadowActivity finished = shadowOf(current);
        for (android.app.Dialog dialog = dialog(); dialog != null; dialog = dialog()) {
            dialog.dismiss();
        }
        // the finished screen goes away as on a device: paused, stopped and destroyed
        shown.pause().stop().destroy();
        current = (Activity) previous[0];
        shown = (ActivityController<? extends Activity>) previous[2];
        if ((Integer) previous[1] != -1) {
            shadowOf(current).callOnActivityResult((Integer) previous[1], finished.getResultCode(), finished.getResultIntent());
        }
    }

    /** Takes the device's network down or brings it back. */
    Device network(boolean connected) {
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED) : null);
        return this;
    }

    /** Answers the camera the app opened with a photo written where the app asked for it. */
    Device takePhoto() throws Exception {
        run(300);
        android.net.Uri uri = outside.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(uri.getPath())) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(current).receiveResult(outside, Activity.RESULT_OK, null);
        // The photo is resized in the background; the screen shows it once that is done.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 8000;
        do {
            run(300);
        } while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        return run(100);
    }

    /** Answers the pending gallery pick with the picture file. */
    Device pick(java.io.File picture) throws Exception {
        run(300);
        shadowOf(current).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        return run(300);
    }

    /** Puts the picture in the device's gallery. */
    Device gallery(java.io.File picture) {
        gallery.add(picture.getPath());
        return this;
    }

    /** Runs until the current screen shows the text, or fails after the time given. */
    Device until(String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!texts().toString().contains(text) && System.currentTimeMillis() < end) {
            run(100);
        }
        return this;
    }

    /** Runs until the current screen no longer shows the text, or the time given is over. */
    Device untilGone(String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (texts().contains(text) && System.currentTimeMillis() < end) {
            run(100);
        }
        return this;
    }

    /** The latest dialog showing over the current screen, if any. */
    private android.app.Dialog dialog() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == current) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts the current screen shows, with those of a dialog showing over it. */
    List<String> texts() {
        List<String> texts = new ArrayList<String>();
        collect(current.getWindow().getDecorView(), texts);
        android.app.Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Taps the shown view whose text is given (in the latest dialog or popup first, then the
     * screen): a list row without a listener of its own is clicked as its list's item.
     */
    Device click(String text) throws Exception {
        android.app.Dialog dialog = dialog();
        View found = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (found == null && popup != null && popup.isShowing()) {
            found = find(popup.getContentView(), text);
        }
        if (found == null) {
            found = find(current.getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts());
        }
        View row = found;
        while (!row.hasOnClickListeners() && !(row instanceof android.widget.CompoundButton)
                && row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (!row.hasOnClickListeners() && !(row instanceof android.widget.CompoundButton) && row.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return run(300);
        }
        while (!found.hasOnClickListeners() && !(found instanceof android.widget.CompoundButton) && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        return run(300);
    }

    /** Turns the device: the shown screen is made anew from its saved state, as Android does. */
    Device rotate() throws Exception {
        current = shown.recreate().get();
        return run(300);
    }

    /** Holds a finger on what shows the text: a long press. */
    Device hold(String text) throws Exception {
        View found = find(current.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text + " in " + texts());
        }
        while (!found.hasOnLongClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performLongClick();
        return run(300);
    }

    /** Whether the text stands whole on the screen, at a size that can be read. */
    boolean shows(String text) {
        android.app.Dialog dialog = dialog();
        View found = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
        found = found != null ? found : find(current.getWindow().getDecorView(), text);
        android.graphics.Rect seen = new android.graphics.Rect();
        return found != null && found.getGlobalVisibleRect(seen) && seen.width() == found.getWidth()
                && seen.height() == found.getHeight() && seen.width() > 0 && seen.height() > 0;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the user name and password into the login page and taps its button. */
    Device logIn(String username, String password) throws Exception {
        ((android.widget.EditText) view(R.id.edit_text_input)).setText(username);
        ((android.widget.EditText) view(R.id.edit_password_input)).setText(password);
        return click("登录");
    }

    /** Starts with the login of a user of the server's data, as a device that logged in before. */
    Device loggedInAs(String username, String password) throws Exception {
        String sent = java.util.Base64.getEncoder().encodeToString(
                com.baidu.nuomi.sale.common.util.TripleDesCipher.encrypt(password.getBytes()));
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + server().port() + "/tapi/tuan/out/sale/login?username="
                + username + "&password=" + java.net.URLEncoder.encode(sent, "UTF-8"));
        com.google.gson.JsonObject account = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        return prefString("LOGIN_TICKET", account.get("ticket").getAsString())
                .prefString("LOGIN_USERID", account.get("userid").getAsString())
                .prefString("LOGIN_NICKNAME", account.get("name").getAsString())
                .prefInt("LOGIN_USER_ACCESS_ID", account.get("accessId").getAsInt());
    }

    /** The view of the id on the showing dialog, or else on the screen. */
    <T extends View> T view(int id) {
        android.app.Dialog dialog = dialog();
        View found = dialog != null ? dialog.findViewById(id) : null;
        return (T) (found != null ? found : current.findViewById(id));
    }
}
