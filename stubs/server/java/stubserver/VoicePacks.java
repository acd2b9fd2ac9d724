// Small stand-in for the coach voice-pack host, used on this machine only: it builds each
// language's zip in memory, with every cue the app asks for by name as a short silent AAC clip
// whose ID3 title names it ("fr/go"), so that the start command can tell which voice speaks.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VoicePacks {
    /** Archive names the app asks for (utils/AudioDataUtils.getLiveUrl: "zh" is asked as "zh-Hans"). */
    static final List<String> LANGUAGES = List.of("en", "fr", "de", "it", "ja", "es", "nl", "ru", "zh-Hans");

    /**
     * Cue names of database/ProgramDataInitialization.createSounds(), the start / pause / halfway /
     * end sounds and the spoken feedback words of utils/AudioDataUtils.
     */
    private static final List<String> CUES = List.of(
            "intro1m", "intro5k", "intro10k", "intromn", "introhm", "B", "B1m", "C10k", "Chm", "Cmn", "CCmn",
            "D1m", "EE1m", "F5k", "F10k", "IIImn", "J10k", "JJ1m", "Lhm", "M10k", "O1m", "O5k", "OO1m",
            "P1m", "P10k", "Phm", "Q5k", "Qmn", "X1m", "X10k", "Y1m", "AA1m", "AA10k", "run", "recovery",
            "minuteleft", "longrun", "rememberlongrun", "tempo", "remembertempo", "intervals", "over",
            "go", "pause", "halfway",
            "time", "distance", "point", "pace", "permile", "perkilometer",
            "kilometer", "kilometers", "mile", "miles", "hour", "hours", "minute", "minutes", "second", "seconds");

    /** Russian numbers with the "a" form AudioDataUtils.correctPlayFiles asks for before a unit. */
    private static final List<String> RUSSIAN_A_FORMS = List.of("1", "2", "21", "22", "31", "32", "41", "42", "51", "52");

    /** Spoken numbers: hours, minutes, seconds and whole distances. */
    private static final int HIGHEST_NUMBER = 100;

    /** About one second of AAC-LC: 43 frames of 1024 samples at 44.1 kHz. */
    private static final byte[] SILENCE = silentAdts(43);

    private final Map<String, byte[]> built = new ConcurrentHashMap<>();

    /**
     * Writes the placeholder audio the app bundles in its assets: "<dir>/<folder>/<cue>.aac" for
     * each folder named after dir (build/resources.sh runs it, e.g. "audio en en_female").
     */
    public static void main(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            java.nio.file.Path folder = java.nio.file.Path.of(args[0], args[i]);
            java.nio.file.Files.createDirectories(folder);
            for (String cue : cueNames("en")) {
                java.nio.file.Files.write(folder.resolve(cue + ".aac"), clip(args[i] + "/" + cue));
            }
        }
    }

    /** The zip for a language, or null when the host has none. */
    byte[] zip(String language) {
        return LANGUAGES.contains(language) ? built.computeIfAbsent(language, VoicePacks::build) : null;
    }

    static List<String> cueNames(String language) {
        Set<String> names = new LinkedHashSet<>(CUES);
        for (int n = 0; n <= HIGHEST_NUMBER; n++) {
            names.add(String.valueOf(n));
        }
        if (language.equals("ru")) {
            RUSSIAN_A_FORMS.forEach(n -> names.add(n + "a"));
        }
        return new ArrayList<>(names);
    }

    /**
     * Entries are "<language>/<cue>.aac" (AudioDataUtils.getMusicFile); the English pack also holds
     * the female voice under "en/en_female/".
     */
    private static byte[] build(String language) {
        List<String> folders = language.equals("en") ? List.of("en/", "en/en_female/") : List.of(language + "/");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String folder : folders) {
                for (String cue : cueNames(language)) {
                    zip.putNextEntry(new ZipEntry(folder + cue + ".aac"));
                    zip.write(clip(folder + cue));
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** The silent clip after an ID3v2 tag whose title names it ("fr/go"): who plays it can tell which voice speaks. */
    public static byte[] clip(String title) {
        byte[] name = title.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) (11 + name.length)});
        out.writeBytes(new byte[] {'T', 'I', 'T', '2', 0, 0, 0, (byte) (1 + name.length), 0, 0, 0});
        out.writeBytes(name);
        out.writeBytes(SILENCE);
        return out.toByteArray();
    }

    /**
     * ADTS stream of silent AAC-LC frames, mono, 44.1 kHz. Each frame's raw data block is one
     * single channel element of a long window with no scale factor bands (so no spectral data):
     * element id 000, tag 0000, global gain 160, ics_info 0 00 1 000000 0, no pulse / TNS / gain
     * control, then the END element 111.
     */
    private static byte[] silentAdts(int frames) {
        byte[] raw = {0x01, 0x40, 0x20, 0x07};
        int length = 7 + raw.length;
        byte[] header = {
                (byte) 0xFF, (byte) 0xF1,              // sync word, MPEG-4, layer 0, no CRC
                (byte) ((1 << 6) | (4 << 2)),          // profile AAC LC, 44.1 kHz, private 0, channels high bit 0
                (byte) ((1 << 6) | (length >> 11)),    // channel configuration 1, frame length bits 12-11
                (byte) (length >> 3),                  // frame length bits 10-3
                (byte) (((length & 7) << 5) | 0x1F),   // frame length bits 2-0, buffer fullness 0x7FF (VBR)
                (byte) 0xFC                            // buffer fullness, one raw data block
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            out.writeBytes(header);
            out.writeBytes(raw);
        }
        return out.toByteArray();
    }
}
