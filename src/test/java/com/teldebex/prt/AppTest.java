package com.teldebex.prt;

import com.parse.Parse;
import com.teldebex.prt.managers.DatabaseSyncManager;
import com.teldebex.prt.tools.NetworkChecker;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the app's Robolectric tests. Robolectric starts PrtApplication for every test in one
 * sandbox, while Parse keeps its initialisation, NetworkChecker its network state and PrtApplication
 * its database adapter and preferences in static fields: each test ends by undoing them, so that
 * the next test starts as a fresh process does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStaticState() throws Exception {
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        Field networkChecker = NetworkChecker.class.getDeclaredField("sInstance");
        networkChecker.setAccessible(true);
        networkChecker.set(null, null);
        // DatabaseSyncManager keeps the backup state (pending upload, download done) in its singleton
        Field databaseSync = DatabaseSyncManager.class.getDeclaredField("sInstance");
        databaseSync.setAccessible(true);
        databaseSync.set(null, null);
        for (String cached : new String[] {"sPrtDbAdapter", "sPreferencesManager"}) {
            Field field = PrtApplication.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
