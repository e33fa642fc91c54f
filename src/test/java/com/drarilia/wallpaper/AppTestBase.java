/*
 * Base for the Robolectric app tests. Before each test it clears the settings singleton, starts a
 * new Backend, points both request URLs at it, initialises utilcode and grants storage
 * permissions; after each test it stops the backend. Tests run on the main looper while HTTP calls
 * finish on other threads, so waitFor and settle alternate idling the looper with short sleeps.
 * The other helpers start activities through Robolectric controllers and read back toasts,
 * dialogs, started intents and view texts.
 */
package com.drarilia.wallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.Utils;
import com.drarilia.wallpaper.db.SharedPreferencesDB;
import com.drarilia.wallpaper.request.TAPPCont;
import com.drarilia.wallpaper.stubs.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh backend replacement, with a fresh settings store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced in every test, so recorded requests never carry over between tests.
     */
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // Reflection nulls the static singleton, so prefs() builds a new one on this test's
        // application instead of reusing one from an earlier test.
        Field instance = SharedPreferencesDB.class.getDeclaredField("sharedPreferencesDB");
        instance.setAccessible(true);
        instance.set(null, null);
        backend = new Backend(0);
        // These are static fields that tests may overwrite, as with a dead ipUrl. They are reset
        // here before every test.
        TAPPCont.baseUrl = backend.url();
        TAPPCont.ipUrl = backend.url() + "ip";
        app = RuntimeEnvironment.getApplication();
        // What utilcode's file provider does at each app start on a device.
        Utils.init(app);
        // The grant lets saving and reading images on external storage go ahead without a
        // permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        // Stopping the backend here frees it even when the test failed.
        backend.stop();
    }

    /** An address on this machine where nothing answers, so a request to it fails. */
    protected static String deadUrl() {
        // Port 0 lets the system pick a free port. The socket closes on return, so nothing listens
        // there and connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected SharedPreferencesDB prefs() {
        return SharedPreferencesDB.getInstance(app);
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 500 rounds of 20 ms give about 10 s of sleep before failing. The condition is checked
        // after each idle, so it can pass on the first round.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Failing here names the awaited thing in the test's error.
        fail("timed out waiting for " + what);
    }

    /** Lets requests under way finish and the looper settle. */
    public static void settle() {
        // This waits a fixed 25 rounds, about half a second, and does not check any condition.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs whatever was posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Hosts a page in a plain activity, as MainActivity's pager hosts its pages. */
    protected <F extends Fragment> F host(F fragment) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // commitNow makes the fragment's view exist when host returns, so callers can look up
        // views at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompat reads it while creating its
            // views.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /** Lets the camera intent resolve, as a device with a camera app does. */
    protected void installCamera() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        // The image-capture action with the DEFAULT category is what an implicit camera intent
        // needs in order to resolve.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /** What a pull on the list does: runs the layout's refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        // This reads the private mListener field of SwipeRefreshLayout, so it depends on that
        // field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    protected void signIn(String phone, String password) {
        prefs().setPhone(phone);
        // backend.register returns the new user's id, which is stored as a string, as the app
        // keeps it.
        prefs().setUserId(String.valueOf(backend.register(phone, password)));
    }

    protected Intent nextStarted() {
        // Each call takes the next started intent off the queue, so a second call returns the one
        // after it.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return out;
        }
        // Empty texts are skipped. Texts are collected depth-first, parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
