package com.teldebex.prt;

import com.parse.Parse;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Base of the app's Robolectric tests. Robolectric starts PrtApplication for every test in one
 * sandbox, while Parse keeps its initialisation in static fields: each test ends by undoing it,
 * so that the next start initialises Parse as a fresh process does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetParse() throws Exception {
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }
}
