package com.teldebex.prt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import bolts.Task;

import com.parse.Parse;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.tools.NetworkChecker;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Base of the app's Robolectric tests. Robolectric starts PrtApplication for every test in one
 * sandbox, while Parse keeps its initialisation, NetworkChecker its network state, PrtApplication
 * its database adapter and preferences and FileProvider the folders of the app's data in static
 * fields: each test ends by undoing them, so that the next test starts as a fresh process does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in server a test starts, stopped when it ends. */
    protected StandInServer server;

    /** Screens whose own timer threads would post into the next test: ended when the test ends. */
    private final List<ActivityController<?>> endingWithTheTest = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> endsWithTheTest(ActivityController<T> screen) {
        endingWithTheTest.add(screen);
        return screen;
    }

    /** A finger on the view, then what it set going on the main thread. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /** A view of the dialog fragment the screen shows under that tag. */
    protected static View dialogView(FragmentActivity screen, String tag, int id) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    /** Lets the clock run and the app's background work finish until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void resetStaticState() throws Exception {
        for (ActivityController<?> screen : endingWithTheTest) {
            // as Android ends a screen: paused and stopped first, which stops a workout's heartbeat timer
            Lifecycle.State state = ((FragmentActivity) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            screen.destroy();
        }
        if (server != null) server.stop();
        // Parse's requests that the test left running, and the callbacks they post, end within it.
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(Class.forName("com.parse.ParseRequest"), "NETWORK_EXECUTOR");
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        for (int quiet = 0, tries = 0; quiet < 5 && tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = requests.getActiveCount() == 0 && tasks.getActiveCount() == 0;
            quiet = idle && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(10);
        }
        ReflectionHelpers.callStaticMethod(Parse.class, "destroy");
        ReflectionHelpers.setStaticField(NetworkChecker.class, "sInstance", null);
        // DatabaseSyncManager keeps the backup state (pending upload, download done) in its singleton
        ReflectionHelpers.setStaticField(DatabaseSyncManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PrtApplication.class, "sPrtDbAdapter", null);
        // the shared handle stays open across adapters; each test's app has its own database file
        if (PrtDbAdapter.myDataBase != null) PrtDbAdapter.myDataBase.close();
        PrtDbAdapter.myDataBase = null;
        ReflectionHelpers.setStaticField(PrtApplication.class, "sPreferencesManager", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
