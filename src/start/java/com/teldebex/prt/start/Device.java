package com.teldebex.prt.start;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.*;
import android.os.*;
import android.provider.*;
import android.util.DisplayMetrics;
import android.view.*;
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
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;

import stubserver.StandInServer;

/**
 * The app's START command (README "Start the app"): a phone, under Robolectric, that starts the app
 * the way its launcher does and plays the steps named on the command line. It does the device's part
 * (screen, touch, keys, clock, the system's permission questions, sensors, GPS, network, storage, the
 * other apps a phone has) and leaves everything else to the app's own code.
 *
 * <p>The application is created lazily ({@link LazyApplication}): Robolectric builds the sandbox, and
 * the app's own PrtApplication is created only when {@link #start()} first asks for it. Before that
 * the stand-in server is up, the device language and screen are set and the app data saved by an
 * earlier start is copied into the folders Robolectric gives the app, so PrtApplication.onCreate and
 * SplashActivity read it as after a phone's restart. The device clock moves only in the steps that
 * let time pass (wait, steps, gps); after every step the device lets the app's background work
 * (AsyncTask, Parse, OkHttp) finish, in real time, before it shows the screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.Config(shadows = Device.Speaker.class)
public class Device {
    private static final String PACKAGE = "com.teldebex.prt";
    private static final String SCREEN = "w360dp-h760dp-normal-long-notround-port-xhdpi";
    /** Facebook's log-in screen, part of the app's package but Facebook's own: Facebook is not on this phone, the device answers for it. */
    private static final String FACEBOOK_LOGIN = "com.facebook.FacebookActivity";
    private static final List<String> VERBS = List.of("tap", "swipe", "type", "back", "wait", "grant", "deny", "gps", "steps",
            "result", "start", "rotate", "network");
    /** Android's runtime ("dangerous") permissions: the user answers for these, the others come with the install. */
    private static final Set<String> RUNTIME = Set.of(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION,
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACTIVITY_RECOGNITION, CAMERA, RECORD_AUDIO,
            READ_MEDIA_IMAGES, READ_MEDIA_AUDIO, POST_NOTIFICATIONS, READ_CONTACTS, BODY_SENSORS);

    /** An activity of the app's task, who started it for which result, and how far it is in its lifecycle. */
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
    private Application app;
    private ShadowApplication phone;
    private final List<Screen> task = new ArrayList<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Set<String> granted = new TreeSet<>();
    private final Set<Thread> alwaysRunning = new HashSet<>();
    /** Another app's activity over the task (camera, picker, chooser, browser, settings), who asked, for what. */
    private Intent outside;
    private Screen outsideCaller;
    private int outsideRequest;
    /** The permissions the system's question asks for, of whom, for which request. */
    private String[] asked;
    private Screen askedBy;
    private int askedCode;
    private NetworkInfo connected;
    private boolean portrait = true;
    private int shots, toasts, startId;
    /** The screen's one frame, drawn over and over: here a dropped bitmap's pixels are never freed. */
    private Bitmap bitmap;
    private Canvas canvas;

    @Test
    public void start() throws Exception {
        data = new File(System.getProperty("device.data", "target/phone")).getAbsoluteFile();
        File saved = new File(data, "app"), grants = new File(saved, "permissions.txt");
        new File(data, "shots").mkdirs();
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(data, "logcat.txt")), true, "UTF-8");
        List<String> steps = steps(System.getProperty("device.steps", ""));

        StandInServer server = StandInServer.start(0, new File(data, "server"));
        System.setProperty("prt.parse.server", server.parseUrl());
        System.setProperty("prt.audio.server", server.audioUrl());
        System.setProperty("prt.weather.server", server.weatherUrl());
        boolean down = "off".equals(System.getProperty("device.server"));
        if (down) server.stop(); // the app has the server's address, but nothing answers there
        say("server: stand-in at " + server.parseUrl() + " and " + server.audioUrl() + (down ? ", down" : ""));
        // Language and screen, set as Robolectric sets its own before it creates the application
        // (RuntimeEnvironment.setQualifiers would create it here).
        String locale = System.getProperty("device.locale", "en"), screen = System.getProperty("device.screen", SCREEN);
        Configuration configuration = new Configuration();
        DisplayMetrics metrics = new DisplayMetrics();
        Bootstrap.applyQualifiers(locale.replace("-", "-r") + "-" + screen, RuntimeEnvironment.getApiLevel(), configuration, metrics);
        Bitmap.setDefaultDensity(metrics.densityDpi);
        LocaleList.setDefault(configuration.getLocales());
        Locale.setDefault(configuration.getLocales().get(0));
        Bootstrap.setDisplayConfiguration(configuration, metrics);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloseGuard.setEnabled(false); // as on a phone's release build: no reports of unclosed cursors
        // The app's folders, where Robolectric puts them (AndroidTestEnvironment.setUpPackageStorage, ShadowEnvironment).
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").toFile();
        File storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files").toFile();
        File external = new File(storage, "Android/data/" + PACKAGE);
        copy(new File(saved, "data"), dataDir);
        copy(new File(saved, "external"), external);
        if (grants.exists()) granted.addAll(FileUtils.readLines(grants, StandardCharsets.UTF_8));
        for (File dir : new File[] {dataDir, storage}) { // the phone's storage is this machine's disk
            ShadowStatFs.registerStats(dir, blocks(dir.getTotalSpace()), blocks(dir.getFreeSpace()), blocks(dir.getUsableSpace()));
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getState() == Thread.State.RUNNABLE) alwaysRunning.add(t);
        }
        say("device: language " + locale + ", screen " + screen + ", data " + data);

        boolean early = RuntimeEnvironment.application != null;
        app = RuntimeEnvironment.getApplication(); // PrtApplication.onCreate runs here
        if (early || !app.getDataDir().equals(dataDir) || !app.getExternalFilesDir(null).equals(external)) {
            throw new IllegalStateException("the app was created before its data was in place: " + app.getDataDir());
        }
        phone = shadowOf(app);
        hardware();
        Throwable failed = null;
        try {
            play("launch");
            for (String step : steps) play(step);
        } catch (Throwable e) {
            failed = e;
            say("STOPPED: " + e);
            e.printStackTrace(System.out);
        } finally {
            if (failed == null && !task.isEmpty()) to(top(), "stopped"); // the user leaves the app, as with the home key
            if (failed == null) settle();
            QueuedWork.waitToFinish(); // the app's pending preference writes reach the disk
            FileUtils.deleteDirectory(saved);
            copy(dataDir, new File(saved, "data"));
            copy(external, new File(saved, "external"));
            FileUtils.writeLines(grants, StandardCharsets.UTF_8.name(), granted);
            if (!down) server.stop();
            say("app data saved in " + saved);
        }
        if (failed != null) throw new AssertionError("step failed: " + failed, failed);
    }

    // ---- the phone ----

    /** What a phone has besides the app: install-time permissions, a signature, sensors, media, network, other apps. */
    private void hardware() throws Exception {
        PackageManager pm = app.getPackageManager();
        List<String> asking = new ArrayList<>();
        for (String p : pm.getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!RUNTIME.contains(p)) phone.grantPermissions(p);
            else asking.add(p.replace("android.permission.", ""));
        }
        for (String p : granted) phone.grantPermissions(p);
        say("permissions the user answers for: " + asking + "; granted by earlier answers: " + granted);
        // An installed app is signed: a placeholder certificate stands for the one it was installed with.
        shadowOf(pm).getInternalMutablePackageInfo(PACKAGE).signatures =
                new Signature[] {new Signature("CN=Android Debug,O=Android,C=US".getBytes(StandardCharsets.UTF_8))};
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        int songs = Integer.getInteger("device.music", 0); // --music N: N songs in one playlist
        for (int i = 1; i <= songs; i++) MediaStoreWithMusic.SONGS.add(song(new File(Environment.getExternalStorageDirectory(), "Music"), i));
        Class<? extends ContentProvider> mediaStore = songs > 0 ? MediaStoreWithMusic.class : MediaStoreWithoutMedia.class;
        Robolectric.setupContentProvider(mediaStore, MediaStore.AUTHORITY);
        // As the system does when the app's process starts: its manifest's providers are created (Picasso's takes its context there).
        for (ProviderInfo p : pm.getPackageInfo(PACKAGE, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Device.<ContentProvider>load(p.name));
        }
        // The speaker: every sound the app plays lasts a second (as the stand-in's voice clips do).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A player asked to do what its state does not allow reports an error, as a phone's does (no crash).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        listen(); // and the report names what it played ("speaker:")
        network(!"off".equals(System.getProperty("device.network")));
        phone.checkActivities(true); // an intent no app on the phone takes throws ActivityNotFoundException
        otherApp(pm.getPermissionControllerPackageName(), PackageManager.ACTION_REQUEST_PERMISSIONS, null, null);
        otherApp("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        otherApp("com.android.documentsui", Intent.ACTION_GET_CONTENT, null, "image/*");
        otherApp("com.android.chrome", Intent.ACTION_VIEW, "http", null);
        otherApp("com.android.chrome", Intent.ACTION_VIEW, "https", null);
        otherApp("com.android.email", Intent.ACTION_SEND, null, "*/*");
        otherApp("com.android.intentresolver", Intent.ACTION_CHOOSER, null, null);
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

    /** A song on the phone's storage: the placeholder silent clip, its ID3 title "Song N" (see stubserver.VoicePacks). */
    public static File song(File folder, int n) throws IOException {
        File song = new File(folder, "Song " + n + ".aac");
        FileUtils.writeByteArrayToFile(song, stubserver.VoicePacks.clip("Song " + n));
        return song;
    }

    /**
     * The phone's media store holding songs (SONGS, set before it is created), each 3 minutes long, in
     * one album and one playlist, "Running songs": it answers queries on the audio media, the playlists,
     * a playlist's members and the albums, with the media store's columns, from a SQLite database.
     * Other media (pictures) are none.
     */
    public static final class MediaStoreWithMusic extends ContentProvider {
        public static final List<File> SONGS = new ArrayList<>();
        private android.database.sqlite.SQLiteDatabase store;

        @Override public boolean onCreate() {
            store = android.database.sqlite.SQLiteDatabase.create(null);
            store.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title, artist, album, album_id, _data, _display_name, duration, track)");
            store.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name)");
            store.execSQL("INSERT INTO playlists VALUES (1, 'Running songs')");
            store.execSQL("CREATE VIEW members AS SELECT media.*, _id AS audio_id, 1 AS playlist_id, _id AS play_order FROM media");
            store.execSQL("CREATE VIEW albums AS SELECT DISTINCT album_id AS _id, album, NULL AS album_art FROM media");
            for (int i = 0; i < SONGS.size(); i++) {
                File song = SONGS.get(i);
                ContentValues row = new ContentValues();
                row.put("track", i + 1);
                row.put("title", song.getName().replace(".aac", ""));
                row.put("artist", "Placeholder");
                row.put("album", "Placeholder songs");
                row.put("album_id", 1);
                row.put("_data", song.getPath());
                row.put("_display_name", song.getName());
                row.put("duration", SONG_MS);
                store.insert("media", null, row);
            }
            return true;
        }

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments(); // external/audio/media, .../playlists, .../playlists/N/members, .../albums
            String table = path.size() >= 3 && path.get(1).equals("audio") ? path.get(path.size() - 1) : "";
            if (!List.of("media", "playlists", "members", "albums").contains(table)) {
                return new MatrixCursor(columns != null ? columns : new String[] {BaseColumns._ID});
            }
            if (table.equals("members")) {
                selection = android.database.DatabaseUtils.concatenateWhere(selection, "playlist_id = CAST(? AS INTEGER)");
                args = android.database.DatabaseUtils.appendSelectionArgs(args, new String[] {path.get(3)});
            }
            return store.query(table, columns, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** How long a song lasts to the speaker. */
    public static final int SONG_MS = 180_000;

    /** The speaker as for every sound, and it names what it is given by file path (the songs) into HEARD. */
    @org.robolectric.annotation.Implements(android.media.MediaPlayer.class)
    public static class Speaker extends ShadowMediaPlayer {
        @Override @org.robolectric.annotation.Implementation
        protected void setDataSource(String path) throws IOException {
            HEARD.add(clipName(new File(path), 0));
            addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path), new MediaInfo(SONG_MS, 0));
            super.setDataSource(path);
        }
    }

    /** What the speaker played since the report last looked: each clip by its ID3 title ("fr/go", see stubserver.VoicePacks), else by its file. */
    public static final List<String> HEARD = Collections.synchronizedList(new ArrayList<>());

    /** The speaker: names each sound the app gives a media player by file descriptor (the coach clips) into HEARD. */
    public static void listen() {
        org.robolectric.shadows.util.DataSource.setFileDescriptorTransform((fd, offset) -> {
            String heard = clipName(fd, offset);
            HEARD.add(heard);
            return heard;
        });
    }

    private static String clipName(FileDescriptor fd, long offset) {
        try {
            int n = ReflectionHelpers.getField(fd, "fd");
            return clipName(java.nio.file.Files.readSymbolicLink(java.nio.file.Path.of("/proc/self/fd/" + n)).toFile(), offset);
        } catch (Exception e) {
            return fd + "@" + offset;
        }
    }

    private static String clipName(File file, long offset) {
        try {
            byte[] head = new byte[128];
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(offset);
                in.read(head);
            }
            String tag = new String(head, StandardCharsets.ISO_8859_1);
            // ID3v2: "ID3", version, flags, size; its first frame "TIT2", size, flags, text encoding, text
            return tag.startsWith("ID3") && tag.startsWith("TIT2", 10) ? tag.substring(21, 20 + head[17]) : file.getName();
        } catch (Exception e) {
            return file + "@" + offset;
        }
    }

    private void otherApp(String pkg, String action, String scheme, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connected == null) connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
    }

    // ---- steps ----

    /** The steps, separated by ';' or new lines outside double quotes; an unknown one stops before the start. */
    private static List<String> steps(String line) {
        List<String> steps = new ArrayList<>();
        for (String step : line.split("[;\n](?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            if (step.isBlank()) continue;
            if (!VERBS.contains(step.trim().split(":", 2)[0].trim())) {
                throw new IllegalArgumentException("unknown step '" + step.trim() + "'; the steps are " + VERBS);
            }
            steps.add(step.trim());
        }
        return steps;
    }

    private void play(String step) throws Exception {
        String[] parts = step.split(":", 2);
        String verb = parts[0].trim(), arg = parts.length > 1 ? parts[1].trim() : "";
        switch (verb) {
            case "launch": // as the launcher does: the app's MAIN / LAUNCHER activity, in a new task
                app.startActivity(app.getPackageManager().getLaunchIntentForPackage(PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
                break;
            case "tap": tap(view(arg)); break;
            case "swipe": {
                String[] on = arg.split("@(?=[\\d.,]+$)"); // ID, then the path if one is given
                swipe(view(on[0]), on.length > 1 ? on[1].split(",") : null);
                break;
            }
            case "type": type(arg); break;
            case "back": back(); break;
            case "wait": pass(Long.parseLong(arg)); break;
            case "grant": case "deny": answer(arg, verb.equals("grant")); break;
            case "gps": gps(arg.split(",")); break;
            case "steps": walk(Integer.parseInt(arg)); break;
            case "result": result(arg); break;
            case "start": startActivity(arg.split("\\s+")); break;
            case "rotate": rotate(); break;
            case "network":
                network(arg.equals("on"));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                break;
        }
        settle();
        report(step);
    }

    /** A finger on the middle of the view, through the window the view is in. */
    private void tap(View v) {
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

    /** A finger drawn rightwards from the middle of the view, half the window's width in 200 ms; or along a path given in % of the view (from X,Y to X,Y). */
    private void swipe(View v, String[] path) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, dx = v.getRootView().getWidth() / 2f, dy = 0;
        if (path != null) {
            x = at[0] + v.getWidth() * Float.parseFloat(path[0]) / 100;
            y = at[1] + v.getHeight() * Float.parseFloat(path[1]) / 100;
            dx = at[0] + v.getWidth() * Float.parseFloat(path[2]) / 100 - x;
            dy = at[1] + v.getHeight() * Float.parseFloat(path[3]) / 100 - y;
        }
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** type:VIEW=TEXT, VIEW being an id name or the field's text or hint in quotes. */
    private void type(String arg) {
        int eq = arg.indexOf('=', arg.startsWith("\"") ? arg.indexOf('"', 1) : 0);
        if (eq < 0) throw new IllegalArgumentException("type needs VIEW=TEXT, got '" + arg + "'");
        View v = view(arg.substring(0, eq).trim());
        if (!(v instanceof EditText)) throw new IllegalArgumentException(arg.substring(0, eq) + " is no text field");
        EditText field = (EditText) v;
        field.requestFocus();
        field.setText(unquote(arg.substring(eq + 1).trim()));
        field.setSelection(field.getText().length());
    }

    /** The back key, to what is in front: another app, the permission question, a dialog or the activity. */
    private void back() throws IOException {
        if (outside != null) {
            result("CANCELED");
        } else if (asked != null) {
            answer("", false);
        } else {
            List<Dialog> dialogs = dialogs();
            Window.Callback target = dialogs.isEmpty() ? top().activity() : dialogs.get(dialogs.size() - 1);
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                long t = SystemClock.uptimeMillis();
                target.dispatchKeyEvent(new KeyEvent(t, t, action, KeyEvent.KEYCODE_BACK, 0));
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

    /** The user's answer to the system's permission question, or, with none open, a change in the phone's settings. */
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
        to(askedBy, "paused");
        shadowOf(askedBy.activity()).internalCallDispatchActivityResult("@android:requestPermissions:", askedCode,
                Activity.RESULT_OK, answer);
        if (askedBy == top() && outside == null) to(askedBy, "resumed");
    }

    /** gps:LAT,LON[,ACCURACY] a second after the last: to every LocationManager of the app, GPS and network providers. */
    private void gps(String[] fix) throws InterruptedException {
        List<Context> contexts = new ArrayList<>(List.of(app));
        for (Screen s : task) contexts.add(s.activity());
        for (ServiceController<? extends Service> s : services.values()) contexts.add(s.get());
        Set<LocationManager> managers = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Context c : contexts) managers.add((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000); // in real time too, as the steps are
        for (LocationManager manager : managers) {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = new Location(provider);
                location.setLatitude(Double.parseDouble(fix[0].trim()));
                location.setLongitude(Double.parseDouble(fix[1].trim()));
                location.setAccuracy(fix.length > 2 ? Float.parseFloat(fix[2].trim()) : provider.equals("gps") ? 5 : 30);
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                if (!manager.isProviderEnabled(provider)) shadowOf(manager).setProviderEnabled(provider, true);
                shadowOf(manager).simulateLocation(location);
            }
        }
    }

    /**
     * N walking steps: the accelerometer at 50 Hz, gravity plus one swing of 4.5 m/s² per step of 0.5 s,
     * in real time too (the app's own timers, java.util.Timer, run on this machine's clock).
     */
    private void walk(int steps) throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (shadowOf(sensors).getListeners().isEmpty()) say("nothing listens to the accelerometer");
        for (int i = 0; i < steps * 25 && !shadowOf(sensors).getListeners().isEmpty(); i++) {
            double swing = 4.5 * Math.sin(2 * Math.PI * (i % 25) / 25.0);
            float[] values = {(float) (0.4 * swing), (float) (SensorManager.GRAVITY_EARTH + swing), 0.8f};
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                    .build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The other app in front answers: result:OK|CANCELED [uri, or a file: the picked one, or the photo taken]. */
    private void result(String arg) throws IOException {
        if (outside == null) throw new IllegalArgumentException("no other app is open");
        String[] parts = arg.split("\\s+", 2);
        Intent data = null;
        if (parts.length > 1) {
            Uri output = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = new File(parts[1]);
            if (output != null && file.isFile()) { // the camera stores its photo where the app asked
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    FileUtils.copyFile(file, out);
                }
            } else {
                data = new Intent().setData(file.isFile() ? Uri.fromFile(file) : Uri.parse(parts[1]));
            }
        }
        boolean ok = parts[0].equalsIgnoreCase("OK");
        boolean facebook = outside.getComponent() != null && outside.getComponent().getClassName().equals(FACEBOOK_LOGIN);
        if (facebook && outside.getBundleExtra("com.facebook.LoginFragment:Request") == null) {
            // its share dialog answers as Facebook's own does, naming the app's call: posted, or cancelled
            data = com.facebook.internal.NativeProtocol.createProtocolResultIntent(outside, ok ? new Bundle() : null,
                    ok ? null : new com.facebook.FacebookOperationCanceledException());
        } else if (ok && facebook) {
            data = facebookSignedIn(outside, parts.length > 1 ? parts[1] : "100000000000001"); // result:OK [Facebook user id]
        }
        returnFromOutside(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Facebook's answer to its log-in screen, as its LoginFragment gives it: the account (a Facebook user id) signed
     * in, with a token (valid 60 days) granting the basic profile and the permissions the app asked for.
     */
    public static Intent facebookSignedIn(Intent login, String userId) {
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Set<String> permissions = new HashSet<>(ReflectionHelpers.<Set<String>>callInstanceMethod(request, "getPermissions"));
        permissions.add("public_profile");
        com.facebook.AccessToken token = new com.facebook.AccessToken("token-" + userId, com.facebook.FacebookSdk.getApplicationId(),
                userId, permissions, null, null, com.facebook.AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + Duration.ofDays(60).toMillis()), null, null);
        Parcelable result = ReflectionHelpers.callStaticMethod(request.getClass().getClassLoader(),
                "com.facebook.login.LoginClient$Result", "createTokenResult",
                ReflectionHelpers.ClassParameter.from(request.getClass(), request),
                ReflectionHelpers.ClassParameter.from(com.facebook.AccessToken.class, token));
        return new Intent().putExtra("com.facebook.LoginFragment:Result", result);
    }

    private void returnFromOutside(int code, Intent data) {
        outside = null;
        if (outsideCaller != null && task.contains(outsideCaller)) bringBack(outsideCaller, outsideRequest, code, data);
    }

    /** start:CLASS [KEY=VALUE ...]: one of the app's activities, as "am start" starts it. */
    private void startActivity(String[] parts) {
        String name = parts[0].startsWith(PACKAGE) ? parts[0] : PACKAGE + "." + parts[0];
        Intent intent = new Intent(app, load(name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

    /** Turns the phone: portrait to landscape and back; the accelerometer feels the turn, the activity in front
     *  gets the new configuration. */
    private void rotate() {
        if (!top().state.equals("resumed")) throw new IllegalStateException("rotate turns the screen in front; it is covered");
        feelGravity();
        portrait = !portrait;
        feelGravity();
        RuntimeEnvironment.setQualifiers(portrait ? "+port" : "+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        top().controller.configurationChange(app.getResources().getConfiguration());
        if (!top().activity().getWindow().getDecorView().isAttachedToWindow()) top().controller.visible();
    }

    /** One accelerometer reading of the phone held still: gravity along its long side upright, its short side turned. */
    private void feelGravity() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        float g = SensorManager.GRAVITY_EARTH;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), portrait ? new float[] {0, g, 0} : new float[] {g, 0, 0})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
    }

    // ---- following the app ----

    /** Runs what is due on the main thread and follows the app until it and its background work are still. */
    private void settle() throws InterruptedException {
        long limit = Long.getLong("device.settle", 10000), end = System.currentTimeMillis() + limit;
        if (!task.isEmpty()) frame();
        for (int still = 0; still < 3; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            still = !moved && busy().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? still + 1 : 0;
            if (System.currentTimeMillis() > end) {
                say("(still busy after " + limit + " ms: " + busy() + ")");
                return;
            }
        }
    }

    /** The app's threads at work: running, not daemons, not there before the app. */
    private List<String> busy() {
        List<String> busy = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && !t.isDaemon() && t.getState() == Thread.State.RUNNABLE && !alwaysRunning.contains(t)) {
                busy.add(t.getName());
            }
        }
        return busy;
    }

    /** Does what the system does for what the app asked: activities (its own and other apps'), services. */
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
            if (service == null) services.put(cn, service = Robolectric.buildService(Device.<Service>load(cn.getClassName()), s).create());
            service.withIntent(s).startCommand(0, ++startId);
        }
        for (Intent s; (s = phone.getNextStoppedService()) != null; moved = true) {
            ServiceController<? extends Service> service = services.remove(s.getComponent());
            if (service != null) service.destroy();
        }
        return moved;
    }

    /** An activity the app started: one of its own joins the task (launch mode and flags), another app's covers it. */
    private void open(Intent intent, int requestCode) {
        Screen top = task.isEmpty() ? null : top();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top != null) {
            // The system's permission question; it answers at once what is already granted.
            asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            askedBy = top;
            askedCode = requestCode;
            boolean all = true;
            for (String p : asked) all &= app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (all) deliverPermissions();
            else to(top, "paused");
            return;
        }
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        ComponentName cn = intent.getComponent() != null ? intent.getComponent()
                : resolved != null ? new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name) : null;
        if (cn == null || !cn.getPackageName().equals(PACKAGE) || cn.getClassName().equals(FACEBOOK_LOGIN)) {
            outside = intent;
            outsideCaller = top;
            outsideRequest = requestCode;
            if (top != null) to(top, "stopped");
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
        if (existing != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK)) {
            for (int i = task.indexOf(existing) + 1; i < task.size(); i++) task.get(i).activity().finish();
            if (!singleTop) existing.activity().finish();
        } else if (existing != top || !singleTop) {
            existing = null;
        }
        if (existing != null && singleTop) { // the one there gets the intent
            for (int i = task.size() - 1; i > task.indexOf(existing); i--) close(task.get(i));
            to(existing, "paused");
            existing.controller.newIntent(intent);
            to(existing, "resumed");
            return;
        }
        if (top != null) to(top, "paused");
        Screen screen = new Screen(Robolectric.buildActivity(Device.<Activity>load(cn.getClassName()), intent),
                requestCode >= 0 ? top : null, requestCode);
        task.add(screen);
        screen.controller.setup();
        if (top != null && !top.activity().isFinishing()) to(top, "stopped");
    }

    /** An activity that finished: it goes, its result goes to its caller, the one below comes back. */
    private void close(Screen screen) {
        boolean wasTop = screen == top();
        if (screen.state.equals("resumed")) to(screen, "paused");
        if (wasTop && task.size() > 1) {
            Screen below = task.get(task.size() - 2);
            ShadowActivity result = shadowOf(screen.activity());
            if (screen.caller == below) bringBack(below, screen.requestCode, result.getResultCode(), result.getResultIntent());
            else if (!below.activity().isFinishing()) bringBack(below, -1, 0, null);
        }
        to(screen, "stopped");
        screen.controller.destroy();
        task.remove(screen);
        if (askedBy == screen) asked = null;
    }

    private void bringBack(Screen screen, int requestCode, int resultCode, Intent data) {
        to(screen, "paused");
        if (requestCode >= 0) shadowOf(screen.activity()).callOnActivityResult(requestCode, resultCode, data);
        to(screen, "resumed");
    }

    /** Takes an activity through its lifecycle to "resumed", "paused" (started) or "stopped", as the system does. */
    private static void to(Screen s, String state) {
        if (s.state.equals("resumed") && !state.equals("resumed")) s.controller.pause();
        if (s.state.equals("stopped") && !state.equals("stopped")) s.controller.restart();
        if (!s.state.equals("stopped") && state.equals("stopped")) s.controller.saveInstanceState(new Bundle()).stop();
        if (!s.state.equals("resumed") && state.equals("resumed")) s.controller.resume();
        s.state = state;
    }

    private Screen top() {
        if (task.isEmpty()) throw new IllegalStateException("the app has no screen open");
        return task.get(task.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> load(String name) {
        try {
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + name, e);
        }
    }

    // ---- the screen ----

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && !shown.contains(d)) shown.add(d);
        return shown;
    }

    /** The popup windows open over the screen (a spinner's list): their root views, the last one on top. */
    private static List<View> popups() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getClass().getName().endsWith("PopupWindow$PopupDecorView") && v.isShown()) shown.add(v);
        }
        return shown;
    }

    /**
     * Draws a frame of the screen at the device's time, as the display does: the activity's window and
     * each open dialog over it, dimmed behind. Drawing is also what runs the views' own animations
     * (Robolectric lays windows out but has no surface that would draw them).
     */
    private Bitmap frame() {
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        int w = display.widthPixels, h = display.heightPixels;
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        bitmap.eraseColor(0);
        if (task.isEmpty() || outside != null) return bitmap;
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
        for (View p : popups()) {
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) p.getLayoutParams();
            canvas.save();
            canvas.translate(at.x, at.y);
            draw(p, canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void draw(View window, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo"); // the frame time views animate by
        if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /** A view in the window that takes touches (the last open dialog, else the activity's): by id name or text. */
    private View view(String target) {
        String text = unquote(target);
        int id = 0;
        if (!target.startsWith("\"")) id = app.getResources().getIdentifier(target, "id", PACKAGE);
        if (id == 0 && !target.startsWith("\"")) id = app.getResources().getIdentifier(target, "id", "android");
        List<Dialog> dialogs = dialogs();
        List<View> popups = popups();
        View window = !popups.isEmpty() ? popups.get(popups.size() - 1) : dialogs.isEmpty() ? top().activity().getWindow().getDecorView()
                : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        final int wanted = id;
        View v = wanted != 0 ? find(window, x -> x.getId() == wanted) : null;
        if (v == null) v = find(window, x -> label(x).equalsIgnoreCase(text));
        if (v == null) v = find(window, x -> label(x).toLowerCase().contains(text.toLowerCase()));
        if (v == null) {
            throw new IllegalArgumentException("no view '" + target + "' on the screen" + (dialogs.isEmpty() ? "" : " (in the open dialog)"));
        }
        return v;
    }

    /** The top-most shown view that passes the test. */
    private static View find(View v, Predicate<View> test) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return test.test(v) ? v : null;
    }

    private static String label(View v) {
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
        if ((s == null || s.length() == 0) && v instanceof TextView) s = ((TextView) v).getHint();
        if (s == null || s.length() == 0) s = v.getContentDescription();
        return s == null ? "" : s.toString().trim();
    }

    /** The texts a window shows, top to bottom, each with its id name when it has one; text fields in brackets. */
    private static List<String> texts(View window) {
        List<Object[]> found = new ArrayList<>();
        collect(window, found);
        found.sort(Comparator.comparingInt((Object[] t) -> (int) t[0]).thenComparingInt(t -> (int) t[1]));
        List<String> texts = new ArrayList<>();
        for (Object[] t : found) texts.add((String) t[2]);
        return texts;
    }

    private static void collect(View v, List<Object[]> found) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r)) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString().replaceAll("\\s*\n\\s*", " / ").trim();
            boolean field = v instanceof EditText;
            if (field && text.isEmpty() && tv.getHint() != null) text = "hint: " + tv.getHint();
            if (text.length() > 100) text = text.substring(0, 100) + "...";
            int pkg = v.getId() >>> 24; // ids of the app's or the platform's resources have names; ids made in code not
            String id = pkg == 0x7f || pkg == 0x01 ? "  (" + v.getResources().getResourceEntryName(v.getId()) + ")" : "";
            if (!text.isEmpty() || field) found.add(new Object[] {r.top, r.left, (field ? "[" + text + "]" : text) + id});
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** A dialog (or the DialogFragment showing it): title, message, buttons, and any other texts. */
    private String describe(Dialog d) {
        String name = d.getClass().getSimpleName();
        if (top().activity() instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top().activity()).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) name = f.getClass().getSimpleName();
            }
        }
        StringBuilder s = new StringBuilder(name);
        List<String> buttons = new ArrayList<>();
        for (String text : texts(d.getWindow().getDecorView())) {
            String plain = text.replaceAll("\\s+\\(\\w+\\)$", "");
            if (text.endsWith("(alertTitle)")) s.append("\n    title: ").append(plain);
            else if (text.endsWith("(message)")) s.append("\n    message: ").append(plain);
            else if (text.matches(".*\\(button[123]\\)")) buttons.add("[" + plain + "]");
            else s.append("\n    text: ").append(text);
        }
        if (!buttons.isEmpty()) s.append("\n    buttons: ").append(String.join(" ", buttons));
        return s.toString();
    }

    /** After each step: what is in front, the dialogs, toasts and texts on the screen, and a screenshot. */
    private void report(String step) throws IOException {
        say("");
        say("== " + ++shots + ". " + step);
        if (task.isEmpty()) {
            say("the app has no screen open");
            return;
        }
        Screen top = top();
        say("screen: " + top.activity().getClass().getName().replace(PACKAGE + ".", "")
                + (top.state.equals("resumed") ? "" : " (" + top.state + ")"));
        if (outside != null) say("in front: another app, for " + outside + extras(outside) + " -- answer with result:OK|CANCELED or back");
        if (asked != null) say("in front: the system asks to allow " + String.join(", ", asked) + " -- answer with grant or deny");
        if (!services.isEmpty()) say("services: " + services.keySet().toString().replace("ComponentInfo{" + PACKAGE + "/" + PACKAGE + ".", "{"));
        int shown = ShadowToast.shownToastCount();
        if (shown > toasts) say("toast: " + ShadowToast.getTextOfLatestToast() + (shown - toasts > 1 ? " (and " + (shown - toasts - 1) + " before)" : ""));
        toasts = shown;
        for (Dialog d : dialogs()) say("dialog: " + describe(d));
        if (!HEARD.isEmpty()) say("speaker: " + String.join(", ", HEARD));
        HEARD.clear();
        for (View p : popups()) say("popup: " + String.join(" | ", texts(p)));
        say("texts:");
        for (String text : texts(top.activity().getWindow().getDecorView())) say("    " + text);
        if (outside == null) {
            String name = String.format("%02d-%s", shots, step.replaceAll("[^A-Za-z0-9_.=,-]+", "_"));
            File png = new File(data, "shots/" + name.substring(0, Math.min(60, name.length())) + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                frame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            say("shot: " + png);
        }
    }

    // ---- small helpers ----

    /** The extras another app is given (for a chooser, those of the intent it chooses for), arrays spelled out. */
    private static String extras(Intent intent) {
        Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Bundle extras = (chosen != null ? chosen : intent).getExtras();
        if (extras == null) return "";
        StringBuilder s = new StringBuilder(chosen != null ? "\n    choosing for: " + chosen : "");
        for (String key : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            if (!key.equals(Intent.EXTRA_INTENT)) s.append("\n    ").append(key).append(" = ")
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
        }
        return s.toString();
    }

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

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
