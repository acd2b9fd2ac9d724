/*
 * Speaks coach audio: it turns time, distance and pace into a list of short clip names and plays
 * them one after another on the shared coach MediaPlayer, and plays single cue clips on the
 * comment player. Each clip is read either from bundled assets under audio/<lang>/ or from a
 * downloaded per-language zip in the external PRT folder, extracted to a temp file; the user's
 * languagePreference decides which source is tried first. The static fields feedbackCount,
 * sNeedToPlayFeedback and sFeedbackIsPlaying are shared state: checkIfCanPlayAudioStats decides
 * when to speak, playAudioFeedback builds and queues the clips, and play marks feedback that a cue
 * interrupted so it can be replayed. The URL, file-name and folder helpers agree on one naming
 * scheme, <locale>.zip with zh stored as zh-Hans, so a downloaded pack lands where getFileURl
 * later looks for it.
 */
package com.teldebex.prt.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.constants.AppConstants;
import com.teldebex.prt.model.PlayerState;
import com.teldebex.prt.model.User;
import com.teldebex.prt.tools.VolumeControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class AudioDataUtils {

    private static final String TAG = "AudioDataUtils";

    /**
     * Number clips that, in Russian, get an "a" suffix when the next clip is a unit clip; used
     * only by correctPlayFiles, so "2" followed by "minutes" becomes "2a".
     */
    private static List<String> sAudioCorrectFiles = Arrays.asList("1", "2", "21", "22", "31", "32", "41", "42", "51", "52");
    /**
     * Matched with contains against the next clip name, so "minute" also matches "minutes" and
     * "second" matches "seconds"; hour and kilometer clips are not matched.
     */
    private static List<String> sAudioCorrectUnits = Arrays.asList("mile", "minute", "second");

    /**
     * Plural category from getPlurals: TENS, FEW and OTHER come only from the Russian rule, ONE
     * and MANY from every other language.
     */
    public enum Plurals {
        ONE, FEW, TENS, MANY, OTHER
    }

    /**
     * Each unit map has an entry for every Plurals value, so lookups here never return null; only
     * ONE maps to the singular clip name.
     */
    private static Map<Plurals, String> sKilometersMap = new HashMap<Plurals, String>() {{
        put(Plurals.ONE, "kilometer");
        put(Plurals.FEW, "kilometers");
        put(Plurals.TENS, "kilometers");
        put(Plurals.MANY, "kilometers");
        put(Plurals.OTHER, "kilometers");
    }};

    private static Map<Plurals, String> sMilesMap = new HashMap<Plurals, String>() {{
        put(Plurals.ONE, "mile");
        put(Plurals.FEW, "miles");
        put(Plurals.TENS, "miles");
        put(Plurals.MANY, "miles");
        put(Plurals.OTHER, "miles");
    }};

    private static Map<Plurals, String> sHoursMap = new HashMap<Plurals, String>() {{
        put(Plurals.ONE, "hour");
        put(Plurals.FEW, "hours");
        put(Plurals.TENS, "hours");
        put(Plurals.MANY, "hours");
        put(Plurals.OTHER, "hours");
    }};

    private static Map<Plurals, String> sMinutesMap = new HashMap<Plurals, String>() {{
        put(Plurals.ONE, "minute");
        put(Plurals.FEW, "minutes");
        put(Plurals.TENS, "minutes");
        put(Plurals.MANY, "minutes");
        put(Plurals.OTHER, "minutes");
    }};

    private static Map<Plurals, String> sSecondsMap = new HashMap<Plurals, String>() {{
        put(Plurals.ONE, "second");
        put(Plurals.FEW, "seconds");
        put(Plurals.TENS, "seconds");
        put(Plurals.MANY, "seconds");
        put(Plurals.OTHER, "seconds");
    }};


    /**
     * Number of whole intervals already announced; a new announcement happens only when
     * floor(elapsed / interval) exceeds it, so from 0 the first one comes at count 1.
     */
    public static int feedbackCount = 0;
    /**
     * Set by play when a cue interrupts a feedback queue and cleared when a feedback queue drains,
     * so checkIfCanPlayAudioStats can ask for the readout again.
     */
    private static boolean sNeedToPlayFeedback = false;
    /**
     * True while playQueue is working through a feedback queue; play reads it to detect that a cue
     * is cutting feedback off.
     */
    private static boolean sFeedbackIsPlaying = false;

    /**
     * For each supported locale, deletes its downloaded zip if present; an exception for one
     * locale is printed and the loop goes on to the next.
     */
    public static void removeAudioFiles() {
        Collection<String> langs = AppConstants.SUPPORTED_LOCALES.values();
        for (String loc : langs) {
            try {
                String url = AudioDataUtils.getFileURl(PrtApplication.getContext(), loc);
                File file = new File(url);
                if (file.exists()) {
                    boolean deleted = file.delete();
                    Log.d(TAG, "Locale = " + loc + " " + url + " - deleted = " + deleted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Path of a bundled clip, e.g. ("ja", "go") gives audio/jp/go.aac; note the ja folder is named
     * jp. An unknown language yields the bare directory "audio" with no file name.
     */
    private static String getAssetsPath(String lang, String fileName) {
        switch (lang) {
            case "zh":
                return "audio/zh/" + fileName + ".aac";
            case "de":
                return "audio/de/" + fileName + ".aac";
            case "nl":
                return "audio/nl/" + fileName + ".aac";
            case "es":
                return "audio/es/" + fileName + ".aac";
            case "it":
                return "audio/it/" + fileName + ".aac";
            case "ja":
                return "audio/jp/" + fileName + ".aac";
            case "ru":
                return "audio/ru/" + fileName + ".aac";
            case "fr":
                return "audio/fr/" + fileName + ".aac";
            case "en_female":
                return "audio/en_female/" + fileName + ".aac";
            case "en":
                return "audio/en/" + fileName + ".aac";
            default:
                return "audio";
        }
    }

    /**
     * Makes sure the external PRT folder, where the language zips are kept, exists before anything
     * is written there.
     */
    public static void checkAndCreateDirectory(Context context) {
        File dirPath = context.getExternalFilesDir("PRT");
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
    }

    /**
     * Path of a clip inside the zip: the folder comes from lang (zh becomes zh-Hans), while
     * language only picks the case, and en_female adds a nested folder. E.g. lang "en", language
     * "en_female", "go.aac" gives en/en_female/go.aac; lang "zh", language "zh" gives
     * zh-Hans/go.aac.
     */
    private static String getMusicFile(String lang, boolean isFree, String language, String filename) {
        String zh = lang;
        if (lang.equals("zh")) zh = "zh-Hans";
        switch (language) {
            case "zh":
                return zh + "/" + filename;
            case "de":
                return zh + "/" + filename;
            case "nl":
                return zh + "/" + filename;
            case "es":
                return zh + "/" + filename;
            case "it":
                return zh + "/" + filename;
            case "ja":
                return zh + "/" + filename;
            case "ru":
                return zh + "/" + filename;
            case "fr":
                return zh + "/" + filename;
            case "en_female":
                return zh + "/" + "en_female/" + filename;
            case "en":
                return zh + "/" + filename;
            default:
                return "";
        }
    }

    /**
     * Local zip path <external PRT folder>/<locale>.zip, with zh stored as zh-Hans.zip, matching
     * the names from getFileName and getLiveUrl.
     */
    public static String getFileURl(Context context, String locale) {
        String path = context.getExternalFilesDir("PRT").getAbsolutePath() + "/";
        String newLocale = locale;
        if (locale.equals("zh")) newLocale = "zh-Hans";
        return String.format("%s%s.zip", path, newLocale);
    }

    /**
     * Clip file name inside the zip, e.g. "go" gives "go.aac".
     */
    private static String getSoundName(String language, String name) {
        return name + ".aac";
    }

    public static ArrayList<String> getLiveUrl(boolean proVersion, String language, int type) {
        // The voice-pack server is a setting: the system property prt.audio.server, else the default host.
        String url_prefix = System.getProperty("prt.audio.server", "https://coach-audio.example/v3/");
        ArrayList<String> urls = new ArrayList<>();
        // The server keeps Chinese under zh-Hans, so zh is renamed like in getFileURl; the list
        // always holds one URL.
        if (!language.equals("zh")) {
            urls.add(String.format("%s%s.zip", url_prefix, language));
        } else {
            urls.add(String.format("%szh-Hans.zip", url_prefix));
        }
        return urls;
    }

    /**
     * Name the downloaded zip is saved under; must match getFileURl so playback finds it.
     */
    public static ArrayList<String> getFileName(boolean proVersion, String language, int type) {
        ArrayList<String> temp = new ArrayList<>();
        if (language.equals("zh")) {
            temp.add("zh-Hans.zip");
        } else {
            temp.add(language + ".zip");
        }
        return temp;
    }

    /**
     * One-element list holding the PRT folder path with a trailing slash, the target folder for
     * the zip from getFileName.
     */
    public static ArrayList<String> getFfolderToDownload(Context context,
                                                         boolean freeVersion, int type, String language) {
        String path = context.getExternalFilesDir("PRT").getAbsolutePath() + "/";
        ArrayList<String> temp = new ArrayList<>();
        temp.add(path);
        return temp;
    }

    /**
     * Decides whether to speak stats now. Frequency 0 or 1 means every 5 or 10 minutes of time
     * (seconds); e.g. frequency 0, time 930: floor(930/300) = 3, and with feedbackCount 2 and the
     * coach player idle it stores 3 and returns true. If the player is busy it returns false
     * without storing, so the next call retries. Otherwise it returns true only to replay
     * interrupted feedback.
     */
    public static boolean checkIfCanPlayAudioStats(double time, double distance) {
        if (!User.getCurrentUser().getUserPreferences().audioFeedbackEnabled) {
            return false;
        }
        double frequency = User.getCurrentUser().getUserPreferences().feedbackFrequency;
        boolean isMetricSystemUsed = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
        boolean isPlaying = PlayerState.getSingletonObject().getCoach_mediaPlayer().isPlaying();
        // Frequency is compared by exact value; any value other than 0 to 3 falls through to the
        // final replay check only.
        if (frequency == 0f || frequency == 1f) { // every 5/10 minutes
            int frequencyInSeconds = (int) (frequency == 0f ? 5d * 60d : 10d * 60d);
            int count = (int) Math.floor(time / (double) frequencyInSeconds);
            if (count > feedbackCount) {
                if (isPlaying) {
                    // play audio later
                    return false;
                }
                feedbackCount = count;
                return true;
            }
            // check if not played, probably was interrupted
            return sNeedToPlayFeedback && !isPlaying;
        } else if (frequency == 2f || frequency == 3f) {
            double frequencyAudioAlert;
            if (isMetricSystemUsed) {
                // Distance is in kilometers here, so 0.5 or 1 km is used directly; e.g. frequency
                // 2, distance 2.3 gives floor(4.6) = 4 intervals.
                frequencyAudioAlert = frequency == 2f ? 0.5 : 1d;
            } else {
                frequencyAudioAlert = frequency == 2f ? UnitsUtils.convertToMetersFromMiles(0.5) : UnitsUtils.convertToMetersFromMiles(1.0);
                // The mile interval is converted to meters, then divided by 1000 to compare with
                // the distance in kilometers.
                frequencyAudioAlert /= 1000;
            }
            int count = (int) Math.floor(distance / frequencyAudioAlert);
            if (count > feedbackCount) {
                if (isPlaying) {
                    // play audio later
                    return false;
                }
                feedbackCount = count;
                return true;
            }
            return sNeedToPlayFeedback && !isPlaying;
        }
        return sNeedToPlayFeedback && !isPlaying;
    }

    /**
     * Plays the "go" cue only when warm-up/cool-down is turned off, unless force asks for it
     * regardless.
     */
    public static void playStartSessionAudioSound(boolean force) {
        boolean isTextAudioEnabled = User.getCurrentUser().getUserPreferences().warmUpCoolDownEnabled;
        if (!isTextAudioEnabled || force) {
            playStartAudioSound();
        }
    }

    /**
     * Russian rule: last two digits 11 to 19 give TENS; otherwise last digit 1 gives ONE, 2 to 4
     * FEW, anything else OTHER. E.g. 21 is ONE, 12 TENS, 23 FEW, 25 OTHER. Other languages: 1 is
     * ONE, everything else, 0 included, is MANY.
     */
    public static Plurals getPlurals(String language, int countPlurals) {
        if (TextUtils.equals(language, "ru")) {
            // Russian plurals
            int f = countPlurals % 10;
            int t = countPlurals % 100;
            if (t > 10 && t < 20) {
                return Plurals.TENS;
            } else {
                if (f == 1) {
                    return Plurals.ONE;
                } else if (f > 1 && f < 5) {
                    return Plurals.FEW;
                } else {
                    return Plurals.OTHER;
                }
            }
        }
        if (countPlurals == 1) {
            return Plurals.ONE;
        }
        return Plurals.MANY;
    }

    /**
     * Kilometer or mile clip by the distance unit setting, with the plural form chosen from
     * countPlurals.
     */
    public static String getDistanceAudioFile(String language, int countPlurals) {
        boolean isMetricSystemUsed = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
        Plurals plurals = getPlurals(language, countPlurals);
        Map<Plurals, String> map = isMetricSystemUsed ? sKilometersMap : sMilesMap;
        return map.get(plurals);
    }

    public static String getHoursAudioFile(String language, int countPlurals) {
        Plurals plurals = getPlurals(language, countPlurals);
        return sHoursMap.get(plurals);
    }

    public static String getMinutesAudioFile(String language, int countPlurals) {
        Plurals plurals = getPlurals(language, countPlurals);
        return sMinutesMap.get(plurals);
    }

    public static String getSecondsAudioFile(String language, int countPlurals) {
        Plurals plurals = getPlurals(language, countPlurals);
        return sSecondsMap.get(plurals);
    }

    /**
     * Builds the clip list for the enabled readouts in the order time, distance, pace, then plays
     * it as feedback. Time: e.g. 3725 becomes 3730, giving "1" "hour" "2" "minutes" "10"
     * "seconds"; minutes and seconds are spoken even when zero, hours only when above zero.
     */
    public static void playAudioFeedback(int time, double distance) {

        List<String> playFiles = new ArrayList<>();

        String language = LangUtils.getLocalizationLanguage(PrtApplication.getContext());
        boolean isEnglishLanguage = language.equalsIgnoreCase("en");

        boolean isMetricSystemUsed = User.getCurrentUser().getUserProfile().isMetricSystemUsed();
        boolean isMetricPaceSystemUsed = User.getCurrentUser().getUserProfile().isMetricPaceSystemUsed();
        boolean isTimeFeedbackEnabled = User.getCurrentUser().getUserPreferences().timeFeedbackEnabled;
        boolean isDistanceFeedbackEnabled = User.getCurrentUser().getUserPreferences().distanceFeedbackEnabled;
        boolean isPaceFeedbackEnabled = User.getCurrentUser().getUserPreferences().paceFeedbackEnabled;

        final String time_file = "time";
        final String distance_file = "distance";
        final String point_file = "point";
        final String pace_file = "pace";
        final String per_mile_file = "permile";
        final String per_kilometer_file = "perkilometer";

        if (isTimeFeedbackEnabled) {
            playFiles.add(time_file);
            // Five seconds are added before splitting, so an elapsed 55 s is read as 1 minute 0
            // seconds.
            int seconds = time + 5;

            // hours
            int hours = seconds / 3600;
            if (hours > 0) {
                hours = (int) Math.floor(seconds / 3600);
                playFiles.add(hours + "");
                playFiles.add(AudioDataUtils.getHoursAudioFile(language, hours));
                seconds -= hours * 3600;
            }

            // minutes
            int minutes = (int) Math.floor(seconds / 60f);
            playFiles.add(minutes + "");
            playFiles.add(AudioDataUtils.getMinutesAudioFile(language, minutes));
            seconds -= minutes * 60;

            // seconds
            playFiles.add(seconds + "");
            playFiles.add(AudioDataUtils.getSecondsAudioFile(language, seconds));
        }

        if (isDistanceFeedbackEnabled) {
            playFiles.add(distance_file);
            // Distance comes in kilometers and is converted to miles for imperial users, then read
            // as whole part, "point", first decimal digit, unit.
            double distance_in_units = distance;
            if (!isMetricSystemUsed) { // from km to miles
                distance_in_units = UnitsUtils.convertToMiles(distance_in_units * 1000);
            }
            int distance_int = (int) Math.floor(distance_in_units);
            // The tenths digit is truncated, not rounded: 5.37 km reads "5" "point" "3".
            int reminder = (int) Math.floor((distance_in_units - distance_int) * 10);
            playFiles.add(distance_int + "");
            playFiles.add(point_file);
            playFiles.add(reminder + "");
            // The unit's plural follows the tenths digit when it is non-zero, else the whole part:
            // 1.0 gives "kilometer", 1.5 gives "kilometers".
            playFiles.add(AudioDataUtils.getDistanceAudioFile(language, reminder != 0 ? reminder : distance_int));
        }

        if (isPaceFeedbackEnabled) {
            playFiles.add(pace_file);

            // distance_in_units is kilometers or miles
            double distance_in_units = isMetricPaceSystemUsed ? distance : UnitsUtils.convertToMiles(distance * 1000);
            // Seconds per kilometer or mile; zero distance gives a pace of 0 instead of a division
            // by zero. E.g. 1500 s over 5 km gives 300, read as 5 minutes 0 seconds.
            int pace_in_seconds = distance > 0 ? (int) (time / distance_in_units) : 0;

            // hours
            int hours = pace_in_seconds / 3600;
            if (hours > 0) {
                hours = (int) Math.floor(hours);
                playFiles.add(hours + "");
                if (!isEnglishLanguage) {
                    playFiles.add(AudioDataUtils.getHoursAudioFile(language, hours));
                }
                pace_in_seconds -= hours * 3600;
            }

            // minutes
            int minutes = (int) Math.floor(pace_in_seconds / 60);
            // English speaks no unit clips for pace and pads one-digit minutes and seconds with a
            // "0" clip, so 5:07 is spoken "0" "5" "0" "7"; zero itself is not padded.
            if (isEnglishLanguage) {
                if (minutes > 0 && minutes < 10) {
                    playFiles.add("0");
                }
            }
            playFiles.add(minutes + "");
            if (!isEnglishLanguage) {
                playFiles.add(AudioDataUtils.getMinutesAudioFile(language, minutes));
            }
            pace_in_seconds -= minutes * 60;

            // seconds
            int seconds = pace_in_seconds;
            if (isEnglishLanguage) {
                if (seconds > 0 && seconds < 10) {
                    playFiles.add("0");
                }
            }
            playFiles.add(seconds + "");
            if (!isEnglishLanguage) {
                playFiles.add(AudioDataUtils.getSecondsAudioFile(language, seconds));
            }

            // per mile, kilometer
            playFiles.add(isMetricPaceSystemUsed ? per_kilometer_file : per_mile_file);
        }
        // The Russian suffix fix must edit the list before playQueue starts consuming it.
        correctPlayFiles(playFiles, language);
        playQueue(playFiles, true);
    }

    /**
     * For Russian only: each number in sAudioCorrectFiles whose next clip contains mile, minute or
     * second gets "a" appended, e.g. ["2", "minutes"] becomes ["2a", "minutes"]. The last entry is
     * compared with an empty next name, so it never changes; continue loop moves on after the
     * first matching unit.
     */
    private static void correctPlayFiles(List<String> playFiles, String language) {
        if (TextUtils.equals(language, "ru")) {
            loop: for (int i = 0; i < playFiles.size(); i++) {
                String file = playFiles.get(i);
                String nextFile = "";
                if (i < playFiles.size() - 1) {
                    nextFile = playFiles.get(i + 1);
                }
                if (sAudioCorrectFiles.contains(file)) {
                    for (String unit : sAudioCorrectUnits) {
                        if (nextFile.contains(unit)) {
                            String newFile = file + "a";
                            playFiles.set(i, newFile);
                            Log.d(TAG, "Corrected ru audio file " + newFile + " " + nextFile);
                            continue loop;
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the head of the list; the completion listener removes it and calls back in, so the
     * list is consumed in place and the caller must not reuse it. When the list is empty, feedback
     * flags are cleared, the coach player is reset and normal volume is restored.
     */
    private static void playQueue(final List<String> playFiles, final boolean feedback) {
        if (playFiles.size() > 0) {
            if (feedback) {
                sFeedbackIsPlaying = true;
            }
            VolumeControl.sharedVolumeControl().enterLowVolumeMode();
            String path = playFiles.get(0);
            MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playFiles.size() > 0) {
                        playFiles.remove(0);
                        playQueue(playFiles, feedback);
                    }
                }
            };
            // Uses the app language directly, so the en_female choice in getCurrentLanguage does
            // not apply to feedback readouts.
            play(PlayerState.getSingletonObject().getCoach_mediaPlayer(), PrtApplication.getCurrentLanguage(), path, feedback, listener);
        } else {
            if (feedback) {
                sFeedbackIsPlaying = false;
                sNeedToPlayFeedback = false;
            }
            PlayerState.getSingletonObject().getCoach_mediaPlayer().reset();
            VolumeControl.sharedVolumeControl().exitLowVolumeMode();
        }
    }

    /**
     * English picks the en voice when audioCoach is 0 and en_female for any other value; other
     * languages pass through.
     */
    private static String getCurrentLanguage() {
        if (PrtApplication.getCurrentLanguage().equals("en")) {
            if (User.getCurrentUser().getUserProfile().getAudioCoach() == 0) {
                return "en";
            }
            return "en_female";
        }
        return PrtApplication.getCurrentLanguage();
    }

    /**
     * Cues run on the comment player with feedback false, so a cue during a readout marks that
     * readout for replay.
     */
    public static void playStartAudioSound() {
        play(PlayerState.getSingletonObject().getComment_mediaPlayer(), AudioDataUtils.getCurrentLanguage(), "go", false, null);
    }

    public static void playPauseAudioSound() {
        play(PlayerState.getSingletonObject().getComment_mediaPlayer(), AudioDataUtils.getCurrentLanguage(), "pause", false, null);
    }

    public static void playCompleteAudioSound() {
        play(PlayerState.getSingletonObject().getComment_mediaPlayer(), AudioDataUtils.getCurrentLanguage(), "over", false, null);
    }

    public static void playHalfWayAudioSound() {
        play(PlayerState.getSingletonObject().getComment_mediaPlayer(), AudioDataUtils.getCurrentLanguage(), "halfway", false, null);
    }

    /**
     * The zip path is taken from the app's localization language, not from the language argument.
     */
    private static String getPathToCoachSoundFile(boolean freeVersion, String language) {
        String lang = LangUtils.getLocalizationLanguage(PrtApplication.getContext());
        return getFileURl(PrtApplication.getContext(), lang);
    }

    /**
     * Extracts one clip from the downloaded zip into a temp file; the folder comes from the
     * localization language, the nested en_female folder from language. Returns null when the
     * entry or archive is missing.
     */
    private static File getFileOfCoachSound(String language, String name, boolean freeVersion) {
        String lang = LangUtils.getLocalizationLanguage(PrtApplication.getContext());
        String pathToFile = getPathToCoachSoundFile(freeVersion, language);
        String fileName = getMusicFile(lang, freeVersion, language, getSoundName(language, name));
        File file = tempFile(pathToFile, fileName, "_AUDIO_", ".aac");
        return file;
    }

    /**
     * Copies the zip entry into a new temp file made readable by all; returns null when the entry
     * is absent or the archive can't be opened.
     */
    private static File tempFile(String pathToArchive, String zipPath, String prefix, String ext) {
        File tempFile = null;
        try {
            try (ZipFile zipFile = new ZipFile(pathToArchive)) {
                ZipEntry ze = zipFile.getEntry(zipPath);
                if (ze != null) {
                    tempFile = File.createTempFile(prefix, ext);
                    try (InputStream is = zipFile.getInputStream(ze);
                         FileOutputStream fos = new FileOutputStream(tempFile)) {
                        IOUtils.copy(is, fos);
                    }
                    tempFile.setReadable(true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    /**
     * A non-feedback clip during feedback clears the playing flag and sets the replay flag. Source
     * order: languagePreference 0 tries the bundled asset then the downloaded zip; other values
     * try the zip first. startAudio runs even if both fail, and its failure path still calls the
     * listener.
     */
    public static void play(MediaPlayer mediaPlayer, String lang, String name, boolean feedback, final MediaPlayer.OnCompletionListener listener) {
        if (!feedback) {
            if (sFeedbackIsPlaying) {
                sFeedbackIsPlaying = false;
                sNeedToPlayFeedback = true;
            }
        }
        if (User.getCurrentUser().getUserProfile().languagePreference == 0) {
            if (!prepareAsset(mediaPlayer, lang, name)) {
                prepareDocument(mediaPlayer, lang, name);
            }
        } else {
            if (!prepareDocument(mediaPlayer, lang, name)) {
                prepareAsset(mediaPlayer, lang, name);
            }
        }
        startAudio(mediaPlayer, listener);
    }

    /**
     * Duration in milliseconds of one clip, read by preparing a throwaway player that is always
     * released; any failure yields 0. Unlike play, there is no fallback to the other source.
     */
    public static long getAudioFileDuration(String lang, String name) {
        long duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            if (User.getCurrentUser().getUserProfile().languagePreference == 0) {
                AssetFileDescriptor afd = PrtApplication.getContext().getAssets().openFd(getAssetsPath(lang, name));
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
            } else {
                File file = getFileOfCoachSound(lang, name, false);
                mediaPlayer.reset();
                try (FileInputStream fis = new FileInputStream(file)) {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    // The temp file can be deleted once the player holds its descriptor.
                    if (file != null) file.delete();
                }
            }
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    private static boolean prepareAsset(MediaPlayer mediaPlayer, String lang, String name) {
        boolean success = false;
        try {
            // Any failure, such as a missing asset, returns false so play can try the downloaded
            // zip.
            AssetFileDescriptor afd = PrtApplication.getContext().getAssets().openFd(getAssetsPath(lang, name));
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static boolean prepareDocument(MediaPlayer mediaPlayer, String lang, String name) {
        boolean success = false;
        try {
            // A null file from a missing zip entry makes FileInputStream throw, which is caught
            // and returns false so play can fall back to assets.
            File file = getFileOfCoachSound(lang, name, false);
            mediaPlayer.stop();
            mediaPlayer.reset();
            try (FileInputStream fis = new FileInputStream(file)) {
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                if (file != null) file.delete();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Lowers other audio, prepares synchronously and starts, then sets a completion listener that
     * restores volume and chains to the caller's listener. On failure it restores volume, stops
     * and calls the listener directly, so a queue moves on to its next clip instead of stalling.
     */
    private static boolean startAudio(final MediaPlayer mediaPlayer, final MediaPlayer.OnCompletionListener listener) {
        boolean success = false;
        try {
            VolumeControl.sharedVolumeControl().enterLowVolumeMode();
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(mp -> {
                VolumeControl.sharedVolumeControl().exitLowVolumeMode();
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                VolumeControl.sharedVolumeControl().exitLowVolumeMode();
                mediaPlayer.stop();
                if (listener != null) {
                    listener.onCompletion(mediaPlayer);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return success;
    }
}
