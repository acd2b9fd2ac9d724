package com.teldebex.prt.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.QueuedWork;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dalvik.system.CloseGuard;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.Bootstrap;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import stubserver.StandInServer;

/**
 * The app's START command (README "Start the app"): a phone, under Robolectric, that starts the app
 * the way its launcher does and plays the steps named on the command line, doing the device's part
 * (screen, touch, keys, clock, system permission questions, sensors, GPS, network, other apps) and
 * leaving everything else to the app's own code.
 *
 * <p>The application is created lazily ({@link LazyApplication}): Robolectric builds the sandbox, and
 * the app's own PrtApplication is only created when {@link #start()} first asks for it. Before that,
 * the stand-in server is up, the device language and screen are set and the app data saved by an
 * earlier start is copied into the data folders Robolectric gives the app, so PrtApplication.onCreate
 * and SplashActivity read it as after a phone's restart. The device clock moves only in steps that
 * let time pass (wait, steps, gps); after every step the device lets the app's background work
 * (AsyncTask, Parse, OkHttp) finish, in real time, before it shows the screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Device {
    private static final String PACKAGE = "com.teldebex.prt";
    private static final String SCREEN = "w360dp-h760dp-normal-long-notround-port-xhdpi";
    /** Android's runtime ("dangerous") permissions: the user answers for these, the others come with the install. */
    private static final Set<String> RUNTIME = Set.of(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS, Manifest.permission.BODY_SENSORS);
    private static final List<String> VERBS = Arrays.asList("tap", "type", "back", "wait", "grant", "deny", "gps",
            "steps", "result", "start", "rotate", "network");

    /** An activity of the app's task, with who started it for which result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;
        String state = "resumed";

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private File data;
    private StandInServer server;
    private Application app;
    private ShadowApplication phone;
    private final List<Screen> task = new ArrayList<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Set<String> granted = new TreeSet<>();
    private final Set<Thread> alwaysRunning = new HashSet<>();
    /** Another app's activity on top of the task (camera, picker, browser, settings), who asked, for what. */
    private Intent outside;
    private Screen outsideCaller;
    private int outsideRequest;
    /** The permission question the system shows (its permission controller's activity), for whom, for which request. */
    private String[] asked;
    private Screen askedBy;
    private int askedCode;
    private boolean portrait = true;
    private NetworkInfo connected;
    private int shots, toasts, startId;

    @Test
    public void start() throws Exception {
        data = new File(System.getProperty("device.data", "target/phone")).getAbsoluteFile();
        File saved = new File(data, "app");
        new File(data, "shots").mkdirs();
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(data, "logcat.txt")), true, "UTF-8");
        List<String> steps = steps(System.getProperty("device.steps", ""));

        if (!"off".equals(System.getProperty("device.server"))) {
            server = StandInServer.start(0, new File(data, "server"));
            System.setProperty("prt.parse.server", server.parseUrl());
            System.setProperty("prt.audio.server", server.audioUrl());
            say("server: stand-in at " + server.parseUrl() + " and " + server.audioUrl());
        } else {
            String down = "http://127.0.0.1:" + freePort() + "/";
            System.setProperty("prt.parse.server", down + "parse/");
            System.setProperty("prt.audio.server", down + "audio/");
            say("server: off (" + down + " refuses connections)");
        }
        String locale = System.getProperty("device.locale", "en"), screen = System.getProperty("device.screen", SCREEN);
        // Language and screen, set as Robolectric sets its own before it creates the application
        // (RuntimeEnvironment.setQualifiers would create it now).
        Configuration configuration = new Configuration();
        DisplayMetrics metrics = new DisplayMetrics();
        Bootstrap.applyQualifiers(locale.replace("-", "-r") + "-" + screen, RuntimeEnvironment.getApiLevel(), configuration, metrics);
        Bitmap.setDefaultDensity(metrics.densityDpi);
        LocaleList.setDefault(configuration.getLocales());
        Locale.setDefault(configuration.getLocales().get(0));
        Bootstrap.setDisplayConfiguration(configuration, metrics);
        Resources.getSystem().updateConfiguration(configuration, metrics);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloseGuard.setEnabled(false); // as on a phone's release build: no reports of unclosed cursors
        // The folders Robolectric gives the app (AndroidTestEnvironment.setUpPackageStorage, ShadowEnvironment).
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").toFile();
        File external = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files").toFile(),
                "Android/data/" + PACKAGE);
        copy(new File(saved, "data"), dataDir);
        copy(new File(saved, "external"), external);
        // The phone's storage is this machine's disk, as StatFs reports it.
        for (File dir : new File[] {dataDir, external.getParentFile().getParentFile().getParentFile()}) {
            ShadowStatFs.registerStats(dir, (int) Math.min(Integer.MAX_VALUE, dir.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) Math.min(Integer.MAX_VALUE, dir.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) Math.min(Integer.MAX_VALUE, dir.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        File grants = new File(saved, "permissions.txt");
        if (grants.exists()) granted.addAll(FileUtils.readLines(grants, StandardCharsets.UTF_8));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getState() == Thread.State.RUNNABLE) alwaysRunning.add(t);
        }
        say("device: language " + locale + ", screen " + screen + ", data " + data);

        boolean created = RuntimeEnvironment.application != null;
        app = RuntimeEnvironment.getApplication();
        if (!app.getDataDir().equals(dataDir) || !app.getExternalFilesDir(null).equals(external) || created) {
            throw new IllegalStateException("the app was created before its data was in place, or its folders moved: "
                    + app.getDataDir() + ", " + app.getExternalFilesDir(null));
        }
        phone = shadowOf(app);
        hardware();
        String failed = null;
        try {
            play("launch");
            for (String step : steps) play(step);
        } catch (Throwable e) {
            failed = e.toString();
            say("STOPPED: " + e);
            e.printStackTrace(System.out);
        } finally {
            if (failed == null) leave();
            FileUtils.deleteDirectory(saved);
            copy(dataDir, new File(saved, "data"));
            copy(external, new File(saved, "external"));
            FileUtils.writeLines(grants, StandardCharsets.UTF_8.name(), granted);
            if (server != null) server.stop();
            say("app data saved in " + saved);
        }
        if (failed != null) throw new AssertionError(failed);
    }

    // ---- the phone ----

    /** What a phone has besides the app: install-time permissions, sensors, GPS, network, other apps. */
    private void hardware() throws Exception {
        PackageManager pm = app.getPackageManager();
        List<String> asking = new ArrayList<>();
        for (String p : pm.getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!RUNTIME.contains(p)) phone.grantPermissions(p);
            else asking.add(p.replace("android.permission.", ""));
        }
        // An installed app is signed: a placeholder certificate stands for the one the app was installed with.
        shadowOf(pm).getInternalMutablePackageInfo(PACKAGE).signatures =
                new Signature[] {new Signature("CN=Android Debug,O=Android,C=US".getBytes(StandardCharsets.UTF_8))};
        for (String p : granted) phone.grantPermissions(p);
        say("permissions the user answers for: " + asking + "; granted by earlier answers: " + granted);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.setupContentProvider(MediaStoreWithoutMedia.class, MediaStore.AUTHORITY);
        // The speaker: every sound the app plays lasts a second (as the stand-in's voice clips do).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        network(!"off".equals(System.getProperty("device.network")));
        phone.checkActivities(true);
        otherApp(pm.getPermissionControllerPackageName(), PackageManager.ACTION_REQUEST_PERMISSIONS, null, null);
        otherApp("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        otherApp("com.android.documentsui", Intent.ACTION_GET_CONTENT, null, "image/*");
        otherApp("com.android.documentsui", Intent.ACTION_PICK, null, "image/*");
        otherApp("com.android.chrome", Intent.ACTION_VIEW, "http", null);
        otherApp("com.android.chrome", Intent.ACTION_VIEW, "https", null);
        otherApp("com.android.email", Intent.ACTION_SENDTO, "mailto", null);
        otherApp("com.android.email", Intent.ACTION_SEND, null, "*/*");
        otherApp("com.android.settings", Settings.ACTION_LOCATION_SOURCE_SETTINGS, null, null);
    }

    /** The phone's media store, holding no music, pictures or playlists: every query finds nothing. */
    public static final class MediaStoreWithoutMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return new MatrixCursor(columns != null ? columns : new String[] {BaseColumns._ID});
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void otherApp(String pkg, String action, String scheme, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connected == null) connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    // ---- steps ----

    private static List<String> steps(String line) {
        List<String> steps = new ArrayList<>();
        StringBuilder step = new StringBuilder();
        boolean quoted = false;
        for (char c : (line + ";").toCharArray()) {
            if (c == '"') quoted = !quoted;
            if ((c == ';' || c == '\n') && !quoted) {
                if (step.toString().trim().length() > 0) steps.add(step.toString().trim());
                step.setLength(0);
            } else {
                step.append(c);
            }
        }
        for (String s : steps) {
            String verb = s.split("[:\\s]", 2)[0];
            if (!VERBS.contains(verb)) {
                throw new IllegalArgumentException("unknown step '" + s + "'; the steps are " + VERBS);
            }
        }
        return steps;
    }

    private void play(String step) throws Exception {
        String[] parts = step.split(":", 2);
        String verb = parts[0].trim(), arg = parts.length > 1 ? parts[1].trim() : "";
        switch (verb) {
            case "launch":
                // As the launcher does: the app's MAIN / LAUNCHER activity in a new task.
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
                app.startActivity(main.setComponent(new ComponentName(PACKAGE, launcher.activityInfo.name)));
                break;
            case "tap": tap(view(arg)); break;
            case "type": type(arg); break;
            case "back": back(); break;
            case "wait": pass(Long.parseLong(arg)); break;
            case "grant": case "deny": answer(arg, verb.equals("grant")); break;
            case "gps": gps(arg); break;
            case "steps": walk(Integer.parseInt(arg)); break;
            case "result": result(arg); break;
            case "start": startActivity(arg); break;
            case "rotate": rotate(); break;
            case "network": network(arg.equals("on")); app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); break;
            default: throw new IllegalArgumentException("unknown step '" + step + "'");
        }
        settle();
        report(step);
    }

    private void tap(View v) {
        // A finger on the middle of the view, through the window the view is in.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        boolean handled = root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        if (!handled) {
            while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) throw new IllegalArgumentException("nothing to tap there");
            v.performClick();
        }
    }

    private void type(String arg) {
        int eq = arg.startsWith("\"") ? arg.indexOf('=', arg.indexOf('"', 1)) : arg.indexOf('=');
        if (eq < 0) throw new IllegalArgumentException("type needs VIEW=TEXT, got '" + arg + "'");
        View v = view(arg.substring(0, eq).trim());
        if (!(v instanceof EditText)) throw new IllegalArgumentException(arg.substring(0, eq) + " is no text field");
        EditText field = (EditText) v;
        field.requestFocus();
        field.setText(unquote(arg.substring(eq + 1).trim()));
        field.setSelection(field.getText().length());
    }

    private void back() {
        if (outside != null) {
            returnFromOutside(Activity.RESULT_CANCELED, null);
        } else if (asked != null) {
            answer("", false);
        } else {
            List<Dialog> dialogs = dialogs();
            Object target = dialogs.isEmpty() ? top().activity() : dialogs.get(dialogs.size() - 1);
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0);
                if (target instanceof Dialog) ((Dialog) target).dispatchKeyEvent(key);
                else ((Activity) target).dispatchKeyEvent(key);
            }
        }
    }

    /** Lets ms of device time pass in slices of 100 ms, in real time too, following the app as it goes. */
    private void pass(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            follow();
            frame();
            Thread.sleep(Math.min(100, left));
        }
    }

    /** The user's answer to the system's permission question, or a change in the system's settings. */
    private void answer(String arg, boolean allow) {
        List<String> names = new ArrayList<>();
        if (!arg.isEmpty()) names.add(arg.contains(".") ? arg : "android.permission." + arg);
        else if (asked != null) names.addAll(Arrays.asList(asked));
        else throw new IllegalArgumentException("the system asks nothing; name the permission");
        for (String name : names) {
            if (allow) {
                phone.grantPermissions(name);
                granted.add(name);
            } else {
                phone.denyPermissions(name);
                granted.remove(name);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, true);
            }
        }
        if (asked != null) deliverPermissions();
    }

    /** The permission controller's answer, through the activity's own result path (Activity.dispatchActivityResult). */
    private void deliverPermissions() {
        int[] results = new int[asked.length];
        for (int i = 0; i < results.length; i++) results[i] = app.checkSelfPermission(asked[i]);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        asked = null;
        restart(askedBy);
        shadowOf(askedBy.activity()).internalCallDispatchActivityResult("@android:requestPermissions:", askedCode,
                Activity.RESULT_OK, answer);
        if (askedBy == top() && outside == null) resume(askedBy);
    }

    /** A fix delivered to every LocationManager of the app, for the GPS and network providers. */
    private void gps(String arg) {
        String[] ll = arg.split(",");
        Set<LocationManager> managers = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Context c : contexts()) managers.add((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (LocationManager manager : managers) {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = new Location(provider);
                fix.setLatitude(Double.parseDouble(ll[0].trim()));
                fix.setLongitude(Double.parseDouble(ll[1].trim()));
                fix.setAccuracy(ll.length > 2 ? Float.parseFloat(ll[2].trim()) : provider.equals("gps") ? 5 : 30);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                if (!manager.isProviderEnabled(provider)) shadowOf(manager).setProviderEnabled(provider, true);
                shadowOf(manager).simulateLocation(fix);
            }
        }
    }

    /** N walking steps: the accelerometer at 50 Hz, gravity plus one swing of 4.5 m/s² per step of 0.5 s. */
    private void walk(int steps) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (!shadowOf(sensors).getListeners().isEmpty()) {
            for (int i = 0; i < steps * 25; i++) {
                double swing = 4.5 * Math.sin(2 * Math.PI * (i % 25) / 25.0);
                float[] values = {(float) (0.4 * swing), (float) (SensorManager.GRAVITY_EARTH + swing), 0.8f};
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values)
                        .setTimestamp(SystemClock.elapsedRealtimeNanos()).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                        .build());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } else {
            say("nothing listens to the accelerometer");
        }
    }

    /** The other app on top (camera, picker) answers: result:OK|CANCELED [uri | file to store at EXTRA_OUTPUT]. */
    private void result(String arg) throws IOException {
        if (outside == null) throw new IllegalArgumentException("no other app is open");
        String[] parts = arg.split("\\s+", 2);
        int code = parts[0].equalsIgnoreCase("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        Intent data = null;
        if (parts.length > 1) {
            Uri output = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = new File(parts[1]);
            if (output != null && file.isFile()) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    FileUtils.copyFile(file, out);
                }
            } else {
                data = new Intent().setData(file.isFile() ? Uri.fromFile(file) : Uri.parse(parts[1]));
            }
        }
        returnFromOutside(code, data);
    }

    private void returnFromOutside(int code, Intent data) {
        Screen caller = outsideCaller;
        int request = outsideRequest;
        outside = null;
        if (caller != null && task.contains(caller)) bringBack(caller, request, code, data);
    }

    /** Starts one of the app's activities as "am start" does: start:activities.HistoryActivity key=value ... */
    private void startActivity(String arg) throws ClassNotFoundException {
        String[] parts = arg.split("\\s+");
        String name = parts[0].startsWith(PACKAGE) ? parts[0] : PACKAGE + "." + parts[0];
        Intent intent = new Intent(app, Class.forName(name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            String v = kv.length > 1 ? unquote(kv[1]) : "";
            if (v.matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(v));
            else if (v.matches("-?\\d+L?")) intent.putExtra(kv[0], Long.parseLong(v.replace("L", "")));
            else if (v.equals("true") || v.equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(v));
            else intent.putExtra(kv[0], v);
        }
        app.startActivity(intent);
    }

    private void rotate() {
        if (!top().state.equals("resumed")) throw new IllegalStateException("rotate turns the screen in front; it is covered");
        portrait = !portrait;
        RuntimeEnvironment.setQualifiers(portrait ? "+port" : "+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        top().controller.configurationChange(app.getResources().getConfiguration());
        // A recreated activity's window is put on the screen again.
        if (!top().activity().getWindow().getDecorView().isAttachedToWindow()) top().controller.visible();
    }

    // ---- following the app ----

    /** Runs what is due on the main thread and follows the app until it and its background work are still. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("device.settle", 10000);
        int still = 0;
        if (!task.isEmpty()) frame();
        while (still < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            still = !moved && quiet() ? still + 1 : 0;
            if (System.currentTimeMillis() > end) {
                say("(still busy after " + Long.getLong("device.settle", 10000) + " ms: " + busy() + ")");
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Draws a frame of the screen at the device's time, as the display does: this is what runs the
     * views' own animations (Robolectric lays windows out but has no surface to draw them on).
     */
    private Bitmap frame() {
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (task.isEmpty() || outside != null) return bitmap;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xff000000);
        draw(top().activity().getWindow().getDecorView(), canvas);
        for (Dialog d : dialogs()) {
            View decor = d.getWindow().getDecorView();
            int gravity = d.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - decor.getWidth()) / 2f, gravity == Gravity.BOTTOM ? h - decor.getHeight()
                    : gravity == Gravity.TOP ? 0 : (h - decor.getHeight()) / 2f);
            draw(decor, canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void draw(View window, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
        if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    private boolean quiet() {
        return busy().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private List<String> busy() {
        List<String> busy = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && !t.isDaemon() && t.getState() == Thread.State.RUNNABLE && !alwaysRunning.contains(t)) {
                busy.add(t.getName());
            }
        }
        return busy;
    }

    /** Does what the system does for what the app asked: activities, services, permission questions. */
    private boolean follow() {
        boolean moved = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = phone.getNextStartedActivityForResult()) != null; ) started.add(0, r);
        phone.clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started) {
            open(r.intent, r.requestCode);
            moved = true;
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            if (i < task.size() && task.get(i).activity().isFinishing()) {
                close(task.get(i));
                moved = true;
            }
        }
        for (Intent s; (s = phone.getNextStartedService()) != null; moved = true) {
            ComponentName cn = s.getComponent();
            if (cn == null || !cn.getPackageName().equals(PACKAGE)) continue; // no other app on this phone offers services
            ServiceController<? extends Service> service = services.get(cn);
            if (service == null) {
                service = Robolectric.buildService(serviceClass(cn), s).create();
                services.put(cn, service);
            }
            service.withIntent(s).startCommand(0, ++startId);
        }
        for (Intent s; (s = phone.getNextStoppedService()) != null; moved = true) {
            ServiceController<? extends Service> service = services.remove(s.getComponent());
            if (service != null) service.destroy();
        }
        for (Map.Entry<ComponentName, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                services.remove(e.getKey()).destroy();
                moved = true;
            }
        }
        return moved;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName cn) {
        try {
            return (Class<? extends Service>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An activity the app started: one of its own joins the task (launch mode and flags), another app's covers it. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        ComponentName cn = intent.getComponent() != null ? intent.getComponent()
                : resolved != null ? new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name) : null;
        Screen top = task.isEmpty() ? null : top();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top != null) {
            // The system's permission question; it answers at once what is already granted.
            asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            askedBy = top;
            askedCode = requestCode;
            boolean all = true;
            for (String p : asked) all &= app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (all) deliverPermissions();
            else pause(top);
            return;
        }
        if (cn == null || !cn.getPackageName().equals(PACKAGE) || !isAppClass(cn.getClassName())) {
            outside = intent;
            outsideCaller = top;
            outsideRequest = requestCode;
            if (top != null) stop(top);
            return;
        }
        int flags = intent.getFlags(), mode;
        try {
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("not in the manifest: " + cn);
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        Screen existing = null;
        for (Screen s : task) if (s.activity().getClass().getName().equals(cn.getClassName()) && !s.activity().isFinishing()) existing = s;
        if ((flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            for (Screen s : task) s.activity().finish();
            existing = null;
        } else if (existing != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK)) {
            for (int i = task.indexOf(existing) + 1; i < task.size(); i++) task.get(i).activity().finish();
            if (!singleTop) existing.activity().finish();
        } else if (!(existing == top && singleTop)) {
            existing = null;
        }
        if (existing != null && singleTop) {
            for (int i = task.size() - 1; i > task.indexOf(existing); i--) close(task.get(i));
            pause(existing);
            restart(existing);
            existing.controller.newIntent(intent);
            resume(existing);
            return;
        }
        if (top != null) pause(top);
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent), requestCode >= 0 ? top : null, requestCode);
        task.add(screen);
        screen.controller.setup();
        if (top != null && !top.activity().isFinishing()) stop(top);
    }

    private static boolean isAppClass(String name) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(name));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** An activity that finished: it goes, its result goes to its caller, the one below comes back. */
    private void close(Screen screen) {
        boolean wasTop = screen == top();
        pause(screen);
        if (wasTop && task.size() > 1) {
            Screen below = task.get(task.size() - 2);
            ShadowActivity result = shadowOf(screen.activity());
            if (screen.caller == below) bringBack(below, screen.requestCode, result.getResultCode(), result.getResultIntent());
            else if (!below.activity().isFinishing()) bringBack(below, -1, 0, null);
        }
        stop(screen);
        screen.controller.destroy();
        task.remove(screen);
        if (askedBy == screen) asked = null;
    }

    private void bringBack(Screen screen, int requestCode, int resultCode, Intent data) {
        restart(screen);
        if (requestCode >= 0) shadowOf(screen.activity()).callOnActivityResult(requestCode, resultCode, data);
        resume(screen);
    }

    private static void restart(Screen s) {
        if (s.state.equals("stopped")) {
            s.controller.restart();
            s.state = "paused";
        }
    }

    private static void pause(Screen s) {
        if (s.state.equals("resumed")) {
            s.controller.pause();
            s.state = "paused";
        }
    }

    private static void resume(Screen s) {
        if (s.state.equals("paused")) {
            s.controller.resume();
            s.state = "resumed";
        }
    }

    private static void stop(Screen s) {
        pause(s);
        if (s.state.equals("paused")) {
            s.controller.saveInstanceState(new Bundle()).stop();
            s.state = "stopped";
        }
    }

    /** The user leaves the app, as with the home key: the screen stops and the app's writes reach the disk. */
    private void leave() throws InterruptedException {
        if (!task.isEmpty()) stop(top());
        settle();
        QueuedWork.waitToFinish();
    }

    private Screen top() {
        if (task.isEmpty()) throw new IllegalStateException("the app has no screen open");
        return task.get(task.size() - 1);
    }

    private List<Context> contexts() {
        List<Context> contexts = new ArrayList<>();
        contexts.add(app);
        for (Screen s : task) contexts.add(s.activity());
        for (ServiceController<? extends Service> s : services.values()) contexts.add(s.get());
        return contexts;
    }

    // ---- the screen ----

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && !shown.contains(d)) shown.add(d);
        return shown;
    }

    /** The window that takes the touches: the last open dialog, else the activity's. */
    private View window() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? top().activity().getWindow().getDecorView()
                : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
    }

    /** A view on the screen by its id name, or by its text (quoted, or when no id has that name). */
    private View view(String target) {
        String text = unquote(target);
        int id = target.startsWith("\"") ? 0 : app.getResources().getIdentifier(target, "id", PACKAGE);
        if (id == 0 && !target.startsWith("\"")) id = app.getResources().getIdentifier(target, "id", "android");
        final int wanted = id;
        View v = wanted != 0 ? find(x -> x.getId() == wanted) : null;
        if (v == null) v = find(x -> label(x).equalsIgnoreCase(text));
        if (v == null) v = find(x -> label(x).toLowerCase().contains(text.toLowerCase()));
        if (v == null) throw new IllegalArgumentException("no view '" + target + "' on the screen"
                + (dialogs().isEmpty() ? "" : " (in the open dialog)"));
        return v;
    }

    private View find(Predicate<View> test) {
        return find(window(), test);
    }

    private static View find(View v, Predicate<View> test) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return test.test(v) ? v : null;
    }

    private static String label(View v) {
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
        if ((s == null || s.length() == 0) && v instanceof TextView) s = ((TextView) v).getHint();
        if (s == null || s.length() == 0) s = v.getContentDescription();
        return s == null ? "" : s.toString().trim();
    }

    /** The texts a window shows, top to bottom, each with its id name when it has one. */
    private static List<String> texts(View window) {
        List<int[]> at = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(window, at, texts);
        Integer[] order = new Integer[texts.size()];
        for (int i = 0; i < order.length; i++) order[i] = i;
        Arrays.sort(order, (a, b) -> at.get(a)[0] != at.get(b)[0] ? at.get(a)[0] - at.get(b)[0] : at.get(a)[1] - at.get(b)[1]);
        List<String> sorted = new ArrayList<>();
        for (Integer i : order) sorted.add(texts.get(i));
        return sorted;
    }

    private static void collect(View v, List<int[]> at, List<String> texts) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r)) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().replaceAll("\\s*\n\\s*", " / ").trim();
            boolean field = v instanceof EditText;
            if (field && text.isEmpty() && tv.getHint() != null) text = "hint: " + tv.getHint();
            if (!text.isEmpty() || field) {
                String id = v.getId() != View.NO_ID && v.getId() > 0 ? idName(v) : "";
                at.add(new int[] {r.top, r.left});
                texts.add((field ? "[" + text + "]" : text.length() > 100 ? text.substring(0, 100) + "..." : text)
                        + (id.isEmpty() ? "" : "  (" + id + ")"));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), at, texts);
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String describe(Dialog d) {
        String name = d.getClass().getSimpleName();
        Activity a = task.isEmpty() ? null : top().activity();
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) name = f.getClass().getSimpleName();
            }
        }
        StringBuilder s = new StringBuilder(name);
        List<String> buttons = new ArrayList<>();
        for (String text : texts(d.getWindow().getDecorView())) {
            if (text.endsWith("(alertTitle)")) s.append("\n    title: ").append(strip(text));
            else if (text.endsWith("(message)")) s.append("\n    message: ").append(strip(text));
            else if (text.matches(".*\\(button[123]\\)")) buttons.add("[" + strip(text) + "]");
            else s.append("\n    text: ").append(text);
        }
        if (!buttons.isEmpty()) s.append("\n    buttons: ").append(String.join(" ", buttons));
        return s.toString();
    }

    private static String strip(String text) {
        return text.replaceAll("\\s+\\(\\w+\\)$", "");
    }

    private void report(String step) throws IOException {
        String name = String.format("%02d-%s", ++shots, step.replaceAll("[^A-Za-z0-9_.=,-]+", "_"));
        if (name.length() > 60) name = name.substring(0, 60);
        say("");
        say("== " + shots + ". " + step);
        if (task.isEmpty()) {
            say("the app has no screen open");
            return;
        }
        Screen top = top();
        say("screen: " + top.activity().getClass().getName().replace(PACKAGE + ".", "")
                + (top.state.equals("resumed") ? "" : " (" + top.state + ")"));
        if (outside != null) say("on top: another app, for " + outside + " -- answer with result:OK|CANCELED or back");
        if (asked != null) say("on top: the system asks to allow " + String.join(", ", asked) + " -- answer with grant or deny");
        if (!services.isEmpty()) say("services: " + services.keySet().toString().replace(PACKAGE + ".", "").replace(PACKAGE + "/", ""));
        if (ShadowToast.shownToastCount() > toasts) {
            say("toast: " + ShadowToast.getTextOfLatestToast()
                    + (ShadowToast.shownToastCount() - toasts > 1 ? " (and " + (ShadowToast.shownToastCount() - toasts - 1) + " before)" : ""));
            toasts = ShadowToast.shownToastCount();
        }
        for (Dialog d : dialogs()) say("dialog: " + describe(d));
        say("texts:");
        for (String text : texts(top.activity().getWindow().getDecorView())) say("    " + text);
        File png = new File(data, "shots/" + name + ".png");
        if (outside == null) {
            try (OutputStream out = new FileOutputStream(png)) {
                frame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            say("shot: " + png);
        }
    }

    // ---- small helpers ----

    private static void say(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) FileUtils.copyDirectory(from, to);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
