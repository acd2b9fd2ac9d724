/*
 * Builds fixed lists for preset training programs: five programs, 148 sessions, the timed sound
 * cues of every session, and stage ticks derived from those cues. Each method builds a new
 * ArrayList from literals and keeps nothing between calls, so the methods can be called in any
 * order and as often as needed. The second Session argument counts 1 to 5 in the order
 * createPrograms adds the programs, and each block of cues in createSounds is keyed by a session
 * id from 1 to 148. createTicks calls createSounds itself and walks its blocks in order, turning
 * each cue into a tick whose stage comes from the cue's position in its block or from
 * stageStartedBy.
 */
package com.teldebex.prt.database;

import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.model.Sound;
import com.teldebex.prt.model.TickOffset;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the preset training programs and their sessions for the database.
 * The class has no fields, so every instance builds the same cue table.
 */
public class ProgramDataInitialization {

    /**
     * Creates five Program objects field by field and returns them in a fixed order. Their
     * positions, counted from 1, line up with the second argument of every Session in
     * createSessions: 1 for the entries under the One Mile heading, up to 5 for those under
     * Marathon. No id field is set here. Each call makes new objects and a new list, so two calls
     * give separate programs whose referenceDate values differ.
     */
    public List<Program> createPrograms(){
        // List order matters: moving an entry changes the position it lines up with, and so the
        // second Session argument that points at it, while the session and cue tables below stay
        // as they are.
        List<Program> programs = new ArrayList<>();

        Program program1 = new Program();
        // The name, title and description strings are stored exactly as written; nothing in this
        // class reads them back or resolves them, so a change here only reaches code that consumes
        // the Program fields.
        program1.name = "com.runningrecordsllc.prt.android.programs.1mileprogram";
        program1.title = "program_1_mile";
        program1.description = "one_mile_description";
        // new Date() captures the moment of construction, so each program gets its own instance.
        // The five values may differ by a few milliseconds, and the same table built at two
        // different times carries two different dates.
        program1.referenceDate = new Date();
        programs.add(program1);

        Program program2 = new Program();
        // Second in the list, so it lines up with the 24 sessions whose second argument is 2, ids
        // 13 to 36.
        program2.name = "com.runningrecordsllc.prt.android.programs.5kprogram";
        program2.title = "program_5_k";
        program2.description = "five_k_description";
        program2.referenceDate = new Date();
        programs.add(program2);

        Program program3 = new Program();
        // Third position, matching the 32 sessions whose second argument is 3, ids 37 to 68. Every
        // group in that block holds four entries.
        program3.name = "com.runningrecordsllc.prt.android.programs.10kprogram";
        program3.title = "program_10_k";
        program3.description = "ten_k_description";
        program3.referenceDate = new Date();
        programs.add(program3);

        Program program4 = new Program();
        // Fourth position, matching the 29 sessions whose second argument is 4, ids 69 to 97.
        program4.name = "com.runningrecordsllc.prt.android.programs.halfmarathonprogram";
        program4.title = "program_half_marathon";
        program4.description = "half_marathon_description";
        program4.referenceDate = new Date();
        programs.add(program4);

        Program program5 = new Program();
        // Fifth and last position, matching the 51 sessions whose second argument is 5, ids 98 to
        // 148, the largest block.
        program5.name = "com.runningrecordsllc.prt.android.programs.marathonprogram";
        program5.title = "program_marathon";
        program5.description = "marathon_description";
        program5.referenceDate = new Date();
        programs.add(program5);

        // The result is a fresh, mutable ArrayList of five new objects; a caller may add to it or
        // reorder it without affecting what a later call returns.
        return programs;
    }

    /**
     * Returns 148 sessions built from literals. The first argument runs 1 to 148 in list order and
     * uses the same numbers that createSounds gives its cue blocks as session ids. The third
     * argument counts entries within a group and restarts at 1 whenever the fourth argument moves
     * on. For most sessions the integer before the flag equals the time of the last cue in that
     * session's block, for example 1230 for session 4 and its "over" cue at 1230.
     */
    public List<Session> createSessions(){
        // Entries are appended in id order, so each session sits at index id minus 1 in the
        // returned list.
        List<Session> sessions = new ArrayList<>();

// One Mile
        sessions.add(new Session(1,1,1,1,"workout_details",1140,true));
        // The One Mile block (second argument 1, ids 1 to 12) has four groups of three, numbered 1
        // to 4 by the fourth argument and 1 to 3 by the third. The final flag is true only for the
        // first entry under each heading (ids 1, 13, 37, 69 and 98). Those are also the only
        // sessions whose cue block in createSounds opens with an intro cue rather than "O5k".
        sessions.add(new Session(2,1,2,1,"workout_details",1140, false));
        sessions.add(new Session(3,1,3,1,"workout_details",1140, false));

        // Sessions 4 to 6 share one description string and the length 1230, and their cue blocks
        // share every time: four 90-second runs split by 90-second walks, the same count as the
        // repeat_x4 in the string. Sharing a description does not merge them; each keeps its own
        // id and cue block, so editing one block leaves the other two as they were.
        sessions.add(new Session(4,1,1,2,"ninety_seconds_of_running_followed_by_90_seconds_of_walking_repeat_x4",1230,false));
        sessions.add(new Session(5,1,2,2,"ninety_seconds_of_running_followed_by_90_seconds_of_walking_repeat_x4",1230,false));
        sessions.add(new Session(6,1,3,2,"ninety_seconds_of_running_followed_by_90_seconds_of_walking_repeat_x4",1230,false));

        // 1275 is the "over" time of cue blocks 7 to 9. Those blocks hold four 135-second runs and
        // three 45-second walks between 300 and 975, plus a "minuteleft" tick at 915 that starts
        // no stage.
        sessions.add(new Session(7,1,1,3,"two_min_15_sec_of_running_followed_by_45_seconds_of_walking_repeat_x4",1275,false));
        sessions.add(new Session(8,1,2,3,"two_min_15_sec_of_running_followed_by_45_seconds_of_walking_repeat_x4",1275,false));
        sessions.add(new Session(9,1,3,3,"two_min_15_sec_of_running_followed_by_45_seconds_of_walking_repeat_x4",1275,false));

        // Sessions 10, 11 and 12 each carry their own description and a cue block of a different
        // shape: two runs, two runs of unequal length, and one unbroken run.
        sessions.add(new Session(10,1,1,4,"four_min_three_zero_sec_of_running",1200,false));
        sessions.add(new Session(11,1,2,4,"six_minutes_one_five_seconds_of",1170, false));
        sessions.add(new Session(12,1,3,4,"ten_minute_run",1200, false));

// Five K
        sessions.add(new Session(13,2,1,1,"run_one_minute_walk_two_minutes",2280,true));
        // The Five K block (second argument 2, ids 13 to 36) has eight groups of three. Most
        // lengths here are 2340 or 2400, while the run stages in the cue blocks lengthen from ten
        // 60-second runs in session 13 to a single 1800-second run in session 36.
        sessions.add(new Session(14,2,2,1,"run_one_minute_walk_two_minutes",2280,false));
        sessions.add(new Session(15,2,3,1,"run_one_minute_walk_two_minutes",2280,false));

        // In createSounds, session 16's block has ten 120-second runs with 60-second walks.
        // Session 17's has seven 180-second runs and then a final 120-second run. Each count
        // matches the repeat number in its string.
        sessions.add(new Session(16,2,1,2,"Run_2_minute_walk_1_minutes_repeat_x10",2340,false));
        sessions.add(new Session(17,2,2,2,"Run_3_minutes_walk_1_minute_repeat_x7_finish_with_a_2_minute_run",2400,false));
        sessions.add(new Session(18,2,3,2,"run_four_minutes_walk_one_minute",2340,false));

        // Sessions 19 and 20 share the string and the length 2340, and their cue blocks share
        // every time: five 300-second runs separated by 60-second walks, from 300 to 2040.
        sessions.add(new Session(19,2,1,3,"Run_5_minutes_walk_1_minute_repeat_x5",2340,false));
        sessions.add(new Session(20,2,2,3,"Run_5_minutes_walk_1_minute_repeat_x5",2340,false));
        sessions.add(new Session(21,2,3,3,"Run_6_minutes_walk_1_minute_repeat_x4_finish_with_2_min_Run",2400,false));

        // From here on the run segments keep growing while the lengths stay near 2400. Session
        // 23's block has three 540-second runs; session 24's has two of 600 and a last one of 480.
        sessions.add(new Session(22,2,1,4,"Run_8_minutes_walk_1_minute_repeat_x3",2160,false));
        sessions.add(new Session(23,2,2,4,"Run_9_minutes_walk_1_minute_repeat_x3",2340,false));
        sessions.add(new Session(24,2,3,4,"run_ten_minutes_walk_one_minute",2400,false));

        // Session 25's block runs from 300 to 1020, walks 60, runs from 1080 to 1800, walks 60 and
        // runs the last 240 to 2100. That is 720 + 720 + 240 seconds of run stage, as the string
        // spells out.
        sessions.add(new Session(25,2,1,5,"Run_12_minutes_walk_1_minute_repeat_x2_finish_with_4_min_Run",2400,false));
        sessions.add(new Session(26,2,2,5,"run_one_three_minutes_walk_one",2400,false));
        // Sessions 27 to 35 each hold one 60-second walk between two run stages. Session 27 splits
        // 840 and 840, and each later block moves the walk later (session 28: 960 then 780), until
        // session 35 leaves only a 60-second run after it.
        sessions.add(new Session(27,2,3,5,"Run_14_minutes_walk_1_minute_Run_14_minutes",2340,false));

        sessions.add(new Session(28,2,1,6,"Run_16_minutes_walk_1_minute_Run_13_minutes",2400,false));
        sessions.add(new Session(29,2,2,6,"run_one_seven_minutes_walk_one",2400,false));
        sessions.add(new Session(30,2,3,6,"Run_18_minutes_walk_1_minute_Run_11_minutes",2400,false));

        sessions.add(new Session(31,2,1,7,"run_two_zero_minutes_walk_one_minute",2400,false));
        sessions.add(new Session(32,2,2,7,"Run_22_minutes_walk_1_minute_Run_7_minutes",2400,false));
        sessions.add(new Session(33,2,3,7,"Run_24_minutes_walk_1_minute_Run_5_minutes",2400,false));

        sessions.add(new Session(34,2,1,8,"run_two_six_minutes_walk_one_minute",2400,false));
        sessions.add(new Session(35,2,2,8,"Run_28_minutes_walk_1_minute_Run_1_minute",2400,false));
        // The last Five K session has no walk: its cue block keeps one run stage from 300 to 2100,
        // 1800 seconds, with only a "minuteleft" tick at 2040 inside it.
        sessions.add(new Session(36,2,3,8,"Run_for_30_minutes",2400,false));

// Ten K
        sessions.add(new Session(37,3,1,1,"two_zero_min_tempo_run",1800,true));
        // The Ten K block (second argument 3, ids 37 to 68) has eight groups of four, so its third
        // argument reaches 4. In every group the four cue blocks follow one cycle: a tempo run,
        // 180-second intervals, and two unbroken runs.
        sessions.add(new Session(38,3,2,1,"run_three_min_at_a_five_k_pace",1500,false));
        // Session 38 is the shortest here at 1500. Its cue block holds three 180-second runs with
        // 180-second recoveries, the last run ending at 1200.
        sessions.add(new Session(39,3,3,1,"two_zero_min_run_at_a_steady",1800,false));
        sessions.add(new Session(40,3,4,1,"two_five_min_run_at_a_steady",2100,false));

        sessions.add(new Session(41,3,1,2,"two_zero_min_tempo_run",1800,false));
        // The interval sessions 42, 46, 50, 54, 58, 62 and 66 add one repeat per group, x4 up to
        // x10. Their lengths climb by 360 each time, from 1860 to 4020. In their cue blocks each
        // extra repeat is one more 180-second run plus one 180-second recovery.
        sessions.add(new Session(42,3,2,2,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x4",1860,false));
        sessions.add(new Session(43,3,3,2,"twenty_five_min_run_at_a_steady_pace_",2100,false));
        // In each group after the first, the third session's length equals the fourth session's
        // length in the group before: 2100 for 43 and 40, 2400 for 47 and 44, up to 3900 for 67
        // and 64. Their cue blocks give run stages of the same length too.
        sessions.add(new Session(44,3,4,2,"thirty_min_run_at_a_steady_pace",2400,false));

        // Tempo sessions 45 and 49 match in length and in cue times. Their blocks hold one run
        // stage from 300 to 2100 with nine "F10k" and "J10k" ticks inside it, 180 apart.
        sessions.add(new Session(45,3,1,3,"three_zero_min_tempo_run",2400,false));
        sessions.add(new Session(46,3,2,3,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x5",2220,false));
        sessions.add(new Session(47,3,3,3,"thirty_min_run_at_a_steady_pace",2400,false));
        sessions.add(new Session(48,3,4,3,"three_five_min_run_at_a_steady",2700,false));

        sessions.add(new Session(49,3,1,4,"three_zero_min_tempo_run",2400, false));
        sessions.add(new Session(50,3,2,4,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x6",2580,false));
        sessions.add(new Session(51,3,3,4,"three_five_min_run_at_a_steady",2700,false));
        sessions.add(new Session(52,3,4,4,"four_zero_min_run_at_a_steady_pace",3000,false));

        // Sessions 53 and 57 also share every cue time: one run stage from 300 to 2700, with
        // "F10k" and "J10k" ticks that are no longer evenly spaced.
        sessions.add(new Session(53,3,1,5,"forty_min_tempo_run",3000, false));
        sessions.add(new Session(54,3,2,5,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x7",2940,false));
        sessions.add(new Session(55,3,3,5,"four_zero_min_run_at_a_steady_pace",3000,false));
        sessions.add(new Session(56,3,4,5,"forty_five_min_run_at_a_steady_pace",3300,false));

        sessions.add(new Session(57,3,1,6,"forty_min_tempo_run",3000, false));
        sessions.add(new Session(58,3,2,6,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x8",3300,false));
        sessions.add(new Session(59,3,3,6,"forty_five_min_run_at_a_steady_pace",3300,false));
        sessions.add(new Session(60,3,4,6,"fifty_min_run_at_a_steady_pace",3600,false));

        sessions.add(new Session(61,3,1,7,"forty_five_min_tempo_run",3300, false));
        // Session 61 keeps the tempo run unbroken from 300 to 3000, 300 seconds longer than
        // sessions 53 and 57.
        sessions.add(new Session(62,3,2,7,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x9",3660,false));
        sessions.add(new Session(63,3,3,7,"fifty_min_run_at_a_steady_pace",3600,false));
        sessions.add(new Session(64,3,4,7,"five_five_min_run_at_a_steady_pace",3900,false));

        sessions.add(new Session(65,3,1,8,"fifty_min_tempo_run",3600,false));
        sessions.add(new Session(66,3,2,8,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x10",4020,false));
        sessions.add(new Session(67,3,3,8,"five_five_min_run_at_a_steady_pace",3900,false));
        sessions.add(new Session(68,3,4,8,"sixty_min_run_at_a_steady_pace",4200,false));

// Half Marathon
        sessions.add(new Session(69,4,1,1,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x3",2040,true));
        // The Half Marathon block (second argument 4, ids 69 to 97) has ten groups, nine of three
        // and a final one of two, ids 96 and 97. In the full groups the cue blocks run, in order,
        // an interval session, a tempo session and an unbroken run.
        sessions.add(new Session(70,4,2,1,"three_zero_minute_tempo_run",2400,false));
        sessions.add(new Session(71,4,3,1,"four_zero_min_run_at_a_steady_relaxed",3000,false));

        // The interval lengths step by 540 per group as the repeat count rises by one: 2580, 3120,
        // 3660, 4200, 4740 and 5280 for groups 2 to 7. In the cue blocks each step adds one
        // 360-second run and one 180-second recovery.
        sessions.add(new Session(72,4,1,2,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x4",2580,false));
        sessions.add(new Session(73,4,2,2,"four_zero_minute_tempo_run",3000,false));
        sessions.add(new Session(74,4,3,2,"six_zero_minute_run_at_a_steady",4200,false));

        sessions.add(new Session(75,4,1,3,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x5",3120,false));
        sessions.add(new Session(76,4,2,3,"fifty_minute_tempo_run",3600,false));
        sessions.add(new Session(77,4,3,3,"eighty_minute_run_at_a_steady_relaxed_halfmarathon_pace",5400,false));

        // Session 78's cue block runs six 360-second run stages, starting at 300 and ending at
        // 3360.
        sessions.add(new Session(78,4,1,4,"sixty_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x6",3660,false));
        sessions.add(new Session(79,4,2,4,"sixty_minute_tempo_run",4200,false));
        sessions.add(new Session(80,4,3,4,"nine_zero_minute_run_at_a_steady",6000,false));

        sessions.add(new Session(81,4,1,5,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x7",4200,false));
        sessions.add(new Session(82,4,2,5,"seven_zero_minute_tempo_run",4800,false));
        sessions.add(new Session(83,4,3,5,"ten_zero_minute_run_at_a_steady",6600,false));

        sessions.add(new Session(84,4,1,6,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x8",4740,false));
        sessions.add(new Session(85,4,2,6,"eight_zero_minute_tempo_run",5400,false));
        // The unbroken runs of groups 1 to 7 grow from 3000 to 7800. In each of their cue blocks
        // the single run stage spans 300 to the length minus 300, for example 300 to 6900 for
        // session 86.
        sessions.add(new Session(86,4,3,6,"one_ten_minute_run_at_a_steady",7200,false));

        sessions.add(new Session(87,4,1,7,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x9",5280,false));
        sessions.add(new Session(88,4,2,7,"nine_zero_minute_tempo_run",6000,false));
        sessions.add(new Session(89,4,3,7,"one_hundred_twenty_minute_run_at_a_steady_relaxed_halfmarathon_pace",7800,false));

        // Groups 8 and 9 reuse earlier entries: sessions 90, 91 and 92 repeat the strings and
        // lengths of 78, 79 and 80, and sessions 93, 94 and 95 those of 72, 76 and 74. Their cue
        // blocks repeat the same way, so keeping a pair equal means editing both places by hand.
        sessions.add(new Session(90,4,1,8,"sixty_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x6",3660,false));
        sessions.add(new Session(91,4,2,8,"sixty_minute_tempo_run",4200,false));
        sessions.add(new Session(92,4,3,8,"nine_zero_minute_run_at_a_steady",6000,false));

        sessions.add(new Session(93,4,1,9,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x4",2580,false));
        sessions.add(new Session(94,4,2,9,"fifty_minute_tempo_run",3600,false));
        sessions.add(new Session(95,4,3,9,"six_zero_minute_run_at_a_steady",4200,false));

        // The final group has two entries. Tempo session 96 ends at 2400, like session 70.
        // Interval session 97 holds five 210-second runs with 90-second recoveries.
        sessions.add(new Session(96,4,1,10,"three_zero_minute_tempo_run",2400,false));
        sessions.add(new Session(97,4,2,10,"three_half_minute_run_followed",2010,false));

// Marathon
        sessions.add(new Session(98,5, 1,1,"easy_three_zero_minute_jog",2400,true));
        // The Marathon block (second argument 5, ids 98 to 148) has sixteen groups. Groups 1, 2,
        // 14 and 15 hold four entries, group 16 holds two and the rest hold three, so the third
        // argument reaches 4 only in those four groups.
        sessions.add(new Session(99,5, 2,1,"three_zero_min_tempo_run",2400,false));
        // Sessions 100 and 101 share their description and length, and their cue blocks share
        // every name and time.
        sessions.add(new Session(100, 5, 3,1,"easy_four_zero_min_run_at_steady", 3000,false));
        sessions.add(new Session(101, 5, 4,1,"easy_four_zero_min_run_at_steady",3000,false));

        // Nothing in this class links a session's length to its cue block; both are separate
        // literals, so changing one needs a matching edit in createSounds.
        sessions.add(new Session(102, 5, 1,2,"easy_three_five_min_jog",2700,false));
        sessions.add(new Session(103, 5, 2,2,"three_five_min_tempo_run",2700,false));
        sessions.add(new Session(104, 5, 3,2,"easy_three_five_min_run_at_steady",2700,false));
        sessions.add(new Session(105, 5, 4,2,"easy_60_min_run_at_steady_pace",4200,false));

        // Groups 3 to 8 repeat one cycle: interval, tempo, unbroken run. Interval lengths rise by
        // 540 per group (2220 to 4920), tempo lengths by 300 (3000 to 4500) and unbroken runs by
        // 600 (5400 to 8400).
        sessions.add(new Session(106, 5, 1,3,"six_min_easy_jogging_followed_by",2220,false));
        sessions.add(new Session(107, 5, 2,3,"forty_min_tempo_run",3000,false));
        sessions.add(new Session(108, 5, 3,3,"eighty_min_run_at_a_steady_relaxed_marathon_pace",5400,false));

        sessions.add(new Session(109, 5, 1,4,"six_min_easy_jogging_followed_by_3_min_of_faster_running_repeat_x4",2760,false));
        sessions.add(new Session(110, 5, 2,4,"forty_five_min_tempo_run",3300,false));
        sessions.add(new Session(111, 5, 3,4,"nine_zero_min_run_at_a_steady_relaxed",6000,false));

        sessions.add(new Session(112, 5, 1,5,"six_min_easy_jogging_followed_by_3_min_of_faster_running_repeat_x5",3300,false));
        sessions.add(new Session(113, 5, 2,5,"fifty_min_tempo_run",3600,false));
        sessions.add(new Session(114, 5, 3,5,"hundred_min_run_at_a_steady_relaxed_marathon_pace",6600,false));

        sessions.add(new Session(115, 5, 1,6,"six_min_easy_jogging_followed_by_3_min_of_faster_running_repeat_x6",3840,false));
        sessions.add(new Session(116, 5, 2,6,"fifty_five_min_tempo_run",3900,false));
        sessions.add(new Session(117, 5, 3,6,"hundred_ten_min_run_at_a_steady_relaxed_marathon_pace",7200,false));

        sessions.add(new Session(118, 5, 1,7,"six_min_easy_jogging_followed_by_3_min_of_faster_running_repeat_x7",4380,false));
        sessions.add(new Session(119, 5, 2,7,"sixty_min_tempo_run",4200,false));
        sessions.add(new Session(120, 5, 3,7,"hundred_twenty_min_run_at_a_steady_relaxed_marathon_pace",7800,false));

        sessions.add(new Session(121, 5, 1,8,"six_min_easy_jogging_followed_by_3_min_of_faster_running_repeat_x8",4920,false));
        sessions.add(new Session(122, 5, 2,8,"six_five_min_tempo_run",4500,false));
        sessions.add(new Session(123, 5, 3,8,"hundred_thirty_min_run_at_a_steady_relaxed_marathon_pace",8400,false));

        // From group 9 the interval cue blocks take the Half Marathon shape: session 124 gives the
        // same ticks as session 78, six 360-second runs with 180-second recoveries. Groups 3 to 8
        // instead run 540 seconds before their first recovery.
        sessions.add(new Session(124, 5, 1,9,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x6",3660,false));
        sessions.add(new Session(125, 5, 2,9,"seventy_min_tempo_run",4800,false));
        sessions.add(new Session(126, 5, 3,9,"one_four_zero_min_run_at_a_steady",9000,false));

        sessions.add(new Session(127, 5, 1,10,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x7",4200,false));
        sessions.add(new Session(128, 5, 2,10,"seven_five_min_tempo_run",5100,false));
        sessions.add(new Session(129, 5, 3,10,"one_five_zero_min_run_at_a_steady",9600,false));

        sessions.add(new Session(130, 5, 1,11,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x8",4740,false));
        sessions.add(new Session(131, 5, 2,11,"eight_zero_min_tempo_run",5400,false));
        sessions.add(new Session(132, 5, 3,11,"one_six_zero_min_run_at_a_steady",10200,false));

        sessions.add(new Session(133, 5, 1,12,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x9",5280,false));
        sessions.add(new Session(134, 5, 2,12,"eighty_five_min_tempo_run",5700,false));
        sessions.add(new Session(135, 5, 3,12,"one_eight_zero_min_run_at_a_steady",11400,false));

        sessions.add(new Session(136, 5, 1,13,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x10",5820,false));
        sessions.add(new Session(137, 5, 2,13,"nine_zero_min_tempo_run",6000,false));
        sessions.add(new Session(138, 5, 3,13,"two_hundred_min_run_at_a_steady_relaxed_marathon_pace",12600,false));

        // Group 14 holds four entries again. In createSounds, session 139's block repeats session
        // 127's cue for cue, and session 140's repeats session 119's.
        sessions.add(new Session(139, 5, 1,14,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x7",4200,false));
        sessions.add(new Session(140, 5, 2,14,"sixty_min_tempo_run",4200,false));
        sessions.add(new Session(141, 5, 3,14,"forty_min_run_at_a_steady_relaxed_marathon_pace",3000,false));
        sessions.add(new Session(142, 5, 4,14,"hundred_min_run_at_a_steady_relaxed_marathon_pace",6600,false));

        // Group 15's lengths are 3120, 3300, 2400 and 3600, against 3000 to 6600 in group 14.
        // Session 143's cue block gives the same ticks as session 75's: five runs.
        sessions.add(new Session(143, 5, 1,15,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x5",3120,false));
        sessions.add(new Session(144, 5, 2,15,"forty_five_min_tempo_run",3300,false));
        sessions.add(new Session(145, 5, 3,15,"easy_30_min_jog",2400,false));
        sessions.add(new Session(146, 5, 4,15,"easy_five_zero_min_run_at_steady",3600,false));

        // The last group has two entries, 147 and 148, whose cue blocks are single run stages of
        // 1200 and 1800 seconds.
        sessions.add(new Session(147, 5, 1,16,"two_zero_min_jog_at_steady_relaxed",1800,false));
        sessions.add(new Session(148, 5, 2,16,"thirty_min_run_at_a_steady_relaxed_pace",2400,false));

        // createSounds supplies cue blocks for ids 1 to 148 only. A session added here without a
        // block there has no cues and, through createTicks, no ticks.
        return sessions;
    }


    // Builds the sound cues of every program; ids are numbered from 1 in list order.
    public List<Sound> createSounds() {
        // Cues are appended session by session in rising session id, each session's cues on
        // adjacent lines; createTicks depends on this, since it spots a new session only when the
        // id changes from one cue to the next. Within a block the times rise, the first cue sits
        // at 0 or 1, and the block ends with "M10k" then "over".
        List<Sound> readySounds = new ArrayList<>();

        // Session 1 through createTicks: "intro1m" at 0 becomes the warm-up tick, and "B1m" at 280
        // becomes the first run tick at 300. "D1m" walks and "run" restarts then alternate, giving
        // run stages 300-345, 465-510, 630-675 and 795-840. That is four 45-second runs with
        // 120-second walks before "M10k" at 840 and "over" at 1140.
        readySounds.add(new Sound(readySounds.size() + 1, 1, "intro1m", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "B1m", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "D1m", 345.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "run", 465.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "D1m", 510.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "run", 630.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "D1m", 675.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "AA1m", 795.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "M10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 1, "over", 1140.0));

        // Sessions 2 and 3 copy session 1's cue names and times except the opening cue, "O5k" in
        // place of "intro1m". The opening cue's name never affects its stage, which createTicks
        // picks by position.
        readySounds.add(new Sound(readySounds.size() + 1, 2, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "B1m", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "D1m", 345.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "run", 465.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "D1m", 510.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "run", 630.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "D1m", 675.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "AA1m", 795.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "M10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 2, "over", 1140.0));

        readySounds.add(new Sound(readySounds.size() + 1, 3, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "B1m", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "D1m", 345.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "run", 465.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "D1m", 510.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "run", 630.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "D1m", 675.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "AA1m", 795.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "M10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 3, "over", 1140.0));

        // Sessions 4 to 6: "O1m" at 285 moves to 300 in the ticks. "P1m" walk ticks at 390, 570
        // and 750 and "run"/"AA1m" run ticks at 480, 660 and 840 then cut four 90-second runs and
        // three 90-second walks before "M10k" at 930.
        readySounds.add(new Sound(readySounds.size() + 1, 4, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "O1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "P1m", 390.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "P1m", 570.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "P1m", 750.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "AA1m", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "M10k", 930.0));
        readySounds.add(new Sound(readySounds.size() + 1, 4, "over", 1230.0));

        readySounds.add(new Sound(readySounds.size() + 1, 5, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "O1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "P1m", 390.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "P1m", 570.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "P1m", 750.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "AA1m", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "M10k", 930.0));
        readySounds.add(new Sound(readySounds.size() + 1, 5, "over", 1230.0));

        readySounds.add(new Sound(readySounds.size() + 1, 6, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "O1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "P1m", 390.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "P1m", 570.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "P1m", 750.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "AA1m", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "M10k", 930.0));
        readySounds.add(new Sound(readySounds.size() + 1, 6, "over", 1230.0));

        // Sessions 7 to 9 use "X1m" and "Y1m" in the same scheme: run from 300, walk at 435, run
        // at 480, and so on to "AA1m" at 840. "minuteleft" at 915 falls to the default of
        // stageStartedBy, so the run that began at 840 lasts to 975.
        readySounds.add(new Sound(readySounds.size() + 1, 7, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "X1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "Y1m", 435.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "Y1m", 615.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "Y1m", 795.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "AA1m", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "minuteleft", 915.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "M10k", 975.0));
        readySounds.add(new Sound(readySounds.size() + 1, 7, "over", 1275.0));

        readySounds.add(new Sound(readySounds.size() + 1, 8, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "X1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "Y1m", 435.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "Y1m", 615.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "Y1m", 795.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "AA1m", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "minuteleft", 915.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "M10k", 975.0));
        readySounds.add(new Sound(readySounds.size() + 1, 8, "over", 1275.0));

        readySounds.add(new Sound(readySounds.size() + 1, 9, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "X1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "Y1m", 435.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "Y1m", 615.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "Y1m", 795.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "AA1m", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "minuteleft", 915.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "M10k", 975.0));
        readySounds.add(new Sound(readySounds.size() + 1, 9, "over", 1275.0));

        // Session 10 has two run stages. "EE1m" starts one at 300, "Q5k" at 570 a 60-second walk,
        // and "AA1m" at 630 the second run, 270 seconds each. Its "minuteleft" cue sits 80 before
        // "M10k", where most blocks place it 60 before.
        readySounds.add(new Sound(readySounds.size() + 1, 10, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 10, "EE1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 10, "Q5k", 570.0));
        readySounds.add(new Sound(readySounds.size() + 1, 10, "AA1m", 630.0));
        readySounds.add(new Sound(readySounds.size() + 1, 10, "minuteleft", 820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 10, "M10k", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 10, "over", 1200.0));

        // Session 11: "JJ1m" starts a run at 300 that a "Y1m" walk ends at 690. "run" at 735
        // restarts it, and it lasts through "minuteleft" to "M10k" at 1080: 390 seconds, then 345.
        readySounds.add(new Sound(readySounds.size() + 1, 11, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 11, "JJ1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 11, "Y1m", 690.0));
        readySounds.add(new Sound(readySounds.size() + 1, 11, "run", 735.0));
        readySounds.add(new Sound(readySounds.size() + 1, 11, "minuteleft", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 11, "M10k", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 11, "over", 1380.0));

        // Session 12 is one unbroken run stage from 300 to 900; its only other cue, "minuteleft"
        // at 840, keeps that stage.
        readySounds.add(new Sound(readySounds.size() + 1, 12, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 12, "OO1m", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 12, "minuteleft", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 12, "M10k", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 12, "over", 1200.0));

        // Session 13 opens with "intro5k". "B" at 290 starts running at 300, and then "D1m" walks
        // and "F5k" runs alternate. That gives ten 60-second run stages (starting 300, 480, ...
        // 1920, the last by "AA1m") and nine 120-second walks.
        readySounds.add(new Sound(readySounds.size() + 1, 13, "intro5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "B", 290.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 720.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 1260.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 1620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "F5k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "D1m", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "M10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 13, "over", 2280.0));

        // Sessions 14 and 15 copy session 13 except the opening "O5k" and a second cue "intervals"
        // at 280 and 292. With session 13's 290, all three second cues become a tick at 300
        // through the Math.max in createTicks, so the three sessions get ticks at the same times.
        readySounds.add(new Sound(readySounds.size() + 1, 14, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 720.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 1260.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 1620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "F5k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "D1m", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "M10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 14, "over", 2280.0));

        readySounds.add(new Sound(readySounds.size() + 1, 15, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "intervals", 292.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 720.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 1260.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 1620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "F5k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "D1m", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "M10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 15, "over", 2280.0));

        // Session 16: the run from 300 is broken by "Q5k" walks at 420, 600, ... 1860, each
        // followed by a "run" restart 60 later. So each run lasts 120 and each walk 60. Run stages
        // start at 300, 480, ... 1740, plus "AA1m" at 1920: ten in all, ending at "M10k" 2040.
        readySounds.add(new Sound(readySounds.size() + 1, 16, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 420.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 780.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 1140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 1320.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 1680.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "Q5k", 1860.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "M10k", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 16, "over", 2340.0));

        // Session 17: seven 180-second runs (300-480, 540-720, ... 1740-1920) with 60-second
        // walks. "Q5k" at 1920 and "AA1m" at 1980 then leave a final 120-second run before "M10k"
        // at 2100.
        readySounds.add(new Sound(readySounds.size() + 1, 17, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "run", 540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 720.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "run", 780.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "run", 1260.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "run", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 1680.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "Q5k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "AA1m", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 17, "over", 2400.0));


        // Session 18: six 240-second run stages, from 300-540 to 1800-2040, the last opened by
        // "AA1m", separated by five 60-second "Q5k" walks.
        readySounds.add(new Sound(readySounds.size() + 1, 18, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "Q5k", 540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "run", 600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "Q5k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "run", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "Q5k", 1140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "Q5k", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "run", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "Q5k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "AA1m", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "M10k", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 18, "over", 2340.0));

        // From session 19 the second cue is "run" itself. createTicks gives it the run stage
        // because it is the second cue, not because of its name, and raises 285 to 300. Session 19
        // then holds five 300-second runs with 60-second walks, from 300 to 2040.
        readySounds.add(new Sound(readySounds.size() + 1, 19, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "Q5k", 600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "Q5k", 960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "Q5k", 1320.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "Q5k", 1680.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "AA1m", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "M10k", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 19, "over", 2340.0));

        // Session 20 repeats session 19 cue for cue, so both produce ticks at the same times.
        readySounds.add(new Sound(readySounds.size() + 1, 20, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "Q5k", 600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "Q5k", 960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "Q5k", 1320.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "Q5k", 1680.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "AA1m", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "M10k", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 20, "over", 2340.0));

        // Session 21: four 360-second runs (300-660, 720-1080, 1140-1500, 1560-1920) with
        // 60-second walks. "AA1m" at 1980 then starts the last run, 120 seconds to "M10k" at 2100.
        readySounds.add(new Sound(readySounds.size() + 1, 21, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "Q5k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "run", 720.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "Q5k", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "run", 1140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "Q5k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "run", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "Q5k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "AA1m", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 21, "over", 2400.0));

        // Session 22: three 480-second runs with 60-second walks, then a 180-second run from
        // "AA1m" at 1920; its block ends at 2400.
        readySounds.add(new Sound(readySounds.size() + 1, 22, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "Q5k", 780.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "Q5k", 1320.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "Q5k", 1860.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 22, "over", 2400.0));

        // Session 23: three 540-second runs (300-840, 900-1440, 1500-2040) and two walks. "M10k"
        // sits at 2040 because this block ends at 2340, 60 earlier than most Five K blocks.
        readySounds.add(new Sound(readySounds.size() + 1, 23, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "Q5k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "run", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "Q5k", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "AA1m", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "M10k", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 23, "over", 2340.0));

        // Session 24: two 600-second runs and a final 480-second run opened by "AA1m" at 1620.
        readySounds.add(new Sound(readySounds.size() + 1, 24, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "Q5k", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "run", 960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "Q5k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "AA1m", 1620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 24, "over", 2400.0));

        // Session 25: runs of 720, 720 and 240 seconds split by two 60-second "Q5k" walks. The
        // third run opens with "AA1m", as the last run does in most Five K blocks.
        readySounds.add(new Sound(readySounds.size() + 1, 25, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "Q5k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "run", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "Q5k", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "AA1m", 1860.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 25, "over", 2400.0));

        // Session 26: runs of 780, 780 and 120 seconds; only the last 120 are opened by "AA1m".
        readySounds.add(new Sound(readySounds.size() + 1, 26, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "Q5k", 1080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "run", 1140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "Q5k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "AA1m", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 26, "over", 2400.0));

        // Sessions 27 to 34 have one walk and no "AA1m". The second run begins with a plain "run"
        // cue and lasts to "M10k", with "minuteleft" 60 before it keeping the run stage. Session
        // 27 splits 840 and 840 around a walk at 1140-1200.
        readySounds.add(new Sound(readySounds.size() + 1, 27, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 27, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 27, "Q5k", 1140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 27, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 27, "minuteleft", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 27, "M10k", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 27, "over", 2340.0));

        // Session 28 moves the walk to 1260-1320, giving runs of 960 and 780. Each following block
        // moves it later again (1320, 1380, 1500, 1620, 1740 and 1860 for sessions 29 to 34), so
        // the first run grows as the second shrinks, down to 180 in session 34.
        readySounds.add(new Sound(readySounds.size() + 1, 28, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 28, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 28, "Q5k", 1260.0));
        readySounds.add(new Sound(readySounds.size() + 1, 28, "run", 1320.0));
        readySounds.add(new Sound(readySounds.size() + 1, 28, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 28, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 28, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 29, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 29, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 29, "Q5k", 1320.0));
        readySounds.add(new Sound(readySounds.size() + 1, 29, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 29, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 29, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 29, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 30, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 30, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 30, "Q5k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 30, "run", 1440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 30, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 30, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 30, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 31, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 31, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 31, "Q5k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 31, "run", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 31, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 31, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 31, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 32, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 32, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 32, "Q5k", 1620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 32, "run", 1680.0));
        readySounds.add(new Sound(readySounds.size() + 1, 32, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 32, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 32, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 33, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 33, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 33, "Q5k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 33, "run", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 33, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 33, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 33, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 34, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 34, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 34, "Q5k", 1860.0));
        readySounds.add(new Sound(readySounds.size() + 1, 34, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 34, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 34, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 34, "over", 2400.0));

        // Session 35 puts the walk at 1980-2040 and uses "AA1m" rather than "run" for the last
        // 60-second run up to "M10k" at 2100; both names map to the run stage.
        readySounds.add(new Sound(readySounds.size() + 1, 35, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 35, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 35, "Q5k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 35, "AA1m", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 35, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 35, "over", 2400.0));

        // Session 36 has no walk at all: one run stage from 300 to 2100, marked inside only by
        // "minuteleft" at 2040.
        readySounds.add(new Sound(readySounds.size() + 1, 36, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 36, "run", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 36, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 36, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 36, "over", 2400.0));

        // Session 37: "C10k" at 255 is raised to 300. "remembertempo", "F10k" and "J10k" are not
        // cases in stageStartedBy, so all their ticks keep the run stage, which lasts 1200 seconds
        // until "M10k" at 1500.
        readySounds.add(new Sound(readySounds.size() + 1, 37, "intro10k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "C10k", 255.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "remembertempo", 315.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "F10k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "J10k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "J10k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "J10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "M10k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 37, "over", 1800.0));

        // Session 38: "P10k" starts a run at 300, and "recovery" at 480 and 840 switches to the
        // easy jog or walk stage. "run" at 660 and "AA1m" at 1020 restart running, giving three
        // 180-second runs. "minuteleft" at 1140 keeps the last one going to 1200.
        readySounds.add(new Sound(readySounds.size() + 1, 38, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "P10k", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "AA1m", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "minuteleft", 1140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "M10k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 38, "over", 1500.0));

        // Sessions 39 and 40 have no stage change after the second cue: "rememberlongrun" at 310
        // keeps the run stage, so the run spans 300 to "M10k", 1200 seconds for 39 and 1500 for
        // 40. Session 40's "AA10k" gets the run stage by position; it is not the "AA1m" case.
        readySounds.add(new Sound(readySounds.size() + 1, 39, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 39, "X10k", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 39, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 39, "M10k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 39, "over", 1800.0));

        readySounds.add(new Sound(readySounds.size() + 1, 40, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 40, "AA10k", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 40, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 40, "M10k", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 40, "over", 2100.0));

        // Session 41 repeats session 37's cue times from 480 onward, with "tempo" at 280 (raised
        // to 300) in place of "C10k" and no "remembertempo" tick.
        readySounds.add(new Sound(readySounds.size() + 1, 41, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "F10k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "J10k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "J10k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "J10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "M10k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 41, "over", 1800.0));

        // Session 42: runs start at 300, 660, 1020 and 1380 (the last by "AA1m"), each lasting 180
        // with 180-second "recovery" stages between. The four runs end at "M10k" 1560. Each later
        // interval block in this range adds one run/recovery pair, moving "AA1m", "M10k" and
        // "over" 360 later.
        readySounds.add(new Sound(readySounds.size() + 1, 42, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "AA1m", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "M10k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 42, "over", 1860.0));

        // Sessions 43 and 44: "longrun" at 280 opens one run stage at 300 that lasts to "M10k",
        // with "minuteleft" 60 before. In every Ten K unbroken-run block (39, 40, 43, 44 and so
        // on) the run stage is the "over" time minus 600: 1500 for 43 and 1800 for 44.
        readySounds.add(new Sound(readySounds.size() + 1, 43, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 43, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 43, "minuteleft", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 43, "M10k", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 43, "over", 2100.0));

        readySounds.add(new Sound(readySounds.size() + 1, 44, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 44, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 44, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 44, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 44, "over", 2400.0));

        // Session 45: one run stage from 300 to 2100, 1800 seconds, dotted with "F10k" ticks from
        // 480 to 1200 and "J10k" ticks from 1380 to 1920, 180 apart. None of them changes the
        // stage.
        readySounds.add(new Sound(readySounds.size() + 1, 45, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "F10k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "F10k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "F10k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "J10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "J10k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "J10k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "J10k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 45, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 46, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "recovery", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "AA1m", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "M10k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 46, "over", 2220.0));

        // Session 47 matches session 44 cue for cue, and session 48 adds 300 to "minuteleft",
        // "M10k" and "over".
        readySounds.add(new Sound(readySounds.size() + 1, 47, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 47, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 47, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 47, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 47, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 48, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 48, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 48, "minuteleft", 2340.0));
        readySounds.add(new Sound(readySounds.size() + 1, 48, "M10k", 2400.0));
        readySounds.add(new Sound(readySounds.size() + 1, 48, "over", 2700.0));

        // Session 49 repeats session 45 cue for cue, so the two tempo sessions produce identical
        // tick times.
        readySounds.add(new Sound(readySounds.size() + 1, 49, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "F10k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "F10k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "F10k", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "J10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "J10k", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "J10k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "J10k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 49, "over", 2400.0));

        // Session 50: six 180-second runs starting at 300, 660, 1020, 1380, 1740 and 2100
        // ("AA1m"), with five recoveries between, ending at "M10k" 2280.
        readySounds.add(new Sound(readySounds.size() + 1, 50, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "recovery", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "AA1m", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "M10k", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 50, "over", 2580.0));

        readySounds.add(new Sound(readySounds.size() + 1, 51, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 51, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 51, "minuteleft", 2340.0));
        readySounds.add(new Sound(readySounds.size() + 1, 51, "M10k", 2400.0));
        readySounds.add(new Sound(readySounds.size() + 1, 51, "over", 2700.0));

        readySounds.add(new Sound(readySounds.size() + 1, 52, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 52, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 52, "minuteleft", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 52, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 52, "over", 3000.0));

        // Session 53: one run stage from 300 to 2700. The cue gaps jump from 180 to 360 after 1020
        // ("F10k" at 1380, "J10k" at 1740) and again before 2460. The stage never changes, because
        // neither name is a case in stageStartedBy.
        readySounds.add(new Sound(readySounds.size() + 1, 53, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "F10k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "F10k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "F10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "J10k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "J10k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "J10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "J10k", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 53, "over", 3000.0));

        // Session 54 extends the interval ladder to seven runs: the last "run" at 2100 and
        // "recovery" at 2280, then "AA1m" at 2460 and "M10k" at 2640.
        readySounds.add(new Sound(readySounds.size() + 1, 54, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "recovery", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "run", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "AA1m", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "M10k", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 54, "over", 2940.0));

        readySounds.add(new Sound(readySounds.size() + 1, 55, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 55, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 55, "minuteleft", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 55, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 55, "over", 3000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 56, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 56, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 56, "minuteleft", 2940.0));
        readySounds.add(new Sound(readySounds.size() + 1, 56, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 56, "over", 3300.0));

        // Session 57 repeats session 53 cue for cue.
        readySounds.add(new Sound(readySounds.size() + 1, 57, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "F10k", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "F10k", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "F10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "J10k", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "J10k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "J10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "J10k", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 57, "over", 3000.0));

        // Session 58: eight 180-second runs, the eighth opened by "AA1m" at 2820, then "M10k" at
        // 3000.
        readySounds.add(new Sound(readySounds.size() + 1, 58, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "run", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "recovery", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "AA1m", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 58, "over", 3300.0));

        readySounds.add(new Sound(readySounds.size() + 1, 59, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 59, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 59, "minuteleft", 2940.0));
        readySounds.add(new Sound(readySounds.size() + 1, 59, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 59, "over", 3300.0));

        readySounds.add(new Sound(readySounds.size() + 1, 60, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 60, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 60, "minuteleft", 3240.0));
        readySounds.add(new Sound(readySounds.size() + 1, 60, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 60, "over", 3600.0));

        // Session 61: the run stage lasts from 300 to 3000. Its seven "F10k"/"J10k" ticks sit at
        // uneven gaps (360, 540, 270, 210, 480, 420), which change only when a tick fires, not its
        // stage.
        readySounds.add(new Sound(readySounds.size() + 1, 61, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "F10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "F10k", 1650.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "J10k", 1860.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "J10k", 2340.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "J10k", 2760.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 61, "over", 3300.0));

        // Session 62: nine runs, the ninth opened by "AA1m" at 3180.
        readySounds.add(new Sound(readySounds.size() + 1, 62, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "run", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "recovery", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "AA1m", 3180.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "M10k", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 62, "over", 3660.0));

        readySounds.add(new Sound(readySounds.size() + 1, 63, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 63, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 63, "minuteleft", 3240.0));
        readySounds.add(new Sound(readySounds.size() + 1, 63, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 63, "over", 3600.0));

        readySounds.add(new Sound(readySounds.size() + 1, 64, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 64, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 64, "minuteleft", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 64, "M10k", 3600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 64, "over", 3900.0));

        // Session 65: run stage from 300 to 3300. From 1380 its "F10k"/"J10k" cues are 420 apart
        // (1800, 2220, 2640, 3060).
        readySounds.add(new Sound(readySounds.size() + 1, 65, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "F10k", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "F10k", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "F10k", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "F10k", 1800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "J10k", 2220.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "J10k", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "J10k", 3060.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 65, "over", 3600.0));

        // Session 66 is the longest interval block among ids 37 to 68: ten runs starting every 360
        // from 300, the tenth by "AA1m" at 3540, and "M10k" at 3720.
        readySounds.add(new Sound(readySounds.size() + 1, 66, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 480.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 1020.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 1560.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "run", 3180.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "AA1m", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "M10k", 3720.0));
        readySounds.add(new Sound(readySounds.size() + 1, 66, "over", 4020.0));

        readySounds.add(new Sound(readySounds.size() + 1, 67, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 67, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 67, "minuteleft", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 67, "M10k", 3600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 67, "over", 3900.0));

        // Session 68: one run stage from 300 to 3900, the longest unbroken run among ids 37 to 68.
        readySounds.add(new Sound(readySounds.size() + 1, 68, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 68, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 68, "minuteleft", 3840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 68, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 68, "over", 4200.0));

        // Session 69: "Chm" sits at 500, above the 300 floor, so Math.max keeps 500 and the
        // warm-up lasts 500 seconds in the ticks. Runs follow at 500-810 (310) and at 990-1350 and
        // 1530-1890 (360 each), with 180-second recoveries. "minuteleft" at 1830 keeps the third
        // run going.
        readySounds.add(new Sound(readySounds.size() + 1, 69, "introhm", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "Chm", 500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "recovery", 810.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "run", 990.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "recovery", 1350.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "AA1m", 1530.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "minuteleft", 1830.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "M10k", 1890.0));
        readySounds.add(new Sound(readySounds.size() + 1, 69, "over", 2190.0));

        // "Lhm" at 273 is raised to 300. The two "F10k" cues at 792 and 1584, the second at twice
        // the first, add ticks inside one run stage that ends at "M10k" 2100; sessions 96 and 99
        // use the same pair.
        readySounds.add(new Sound(readySounds.size() + 1, 70, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "Lhm", 273.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "remembertempo", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "F10k", 792.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "F10k", 1584.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 70, "over", 2400.0));

        // Session 71: one run stage from 300 to 2700; "Phm" and "rememberlongrun" leave it
        // unbroken.
        readySounds.add(new Sound(readySounds.size() + 1, 71, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 71, "Phm", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 71, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 71, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 71, "over", 3000.0));

        // Session 72: "intervals" at 280 opens a run at 300. "recovery" at 660, 1200 and 1740 and
        // "run"/"AA1m" at 840, 1380 and 1920 give four 360-second runs with 180-second recoveries,
        // ending at "M10k" 2280.
        readySounds.add(new Sound(readySounds.size() + 1, 72, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "M10k", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 72, "over", 2580.0));

        // Tempo blocks 70, 73, 76, 79, 82, 85 and 88 move their first "F10k" 198 later each time
        // (792, 990, ... 1980). They keep the second at twice the first and push "M10k" 600 later
        // each time.
        readySounds.add(new Sound(readySounds.size() + 1, 73, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 73, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 73, "F10k", 990.0));
        readySounds.add(new Sound(readySounds.size() + 1, 73, "F10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 73, "minuteleft", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 73, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 73, "over", 3000.0));

        // Session 74 has no "minuteleft" cue, only "longrun" at 285 (tick at 300), "M10k" at 3900
        // and "over" at 4200: one run stage of 3600 seconds.
        readySounds.add(new Sound(readySounds.size() + 1, 74, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 74, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 74, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 74, "over", 4200.0));

        // Session 75 adds a fifth run/recovery pair to the session 72 layout, pushing "AA1m" to
        // 2460 and "M10k" to 2820.
        readySounds.add(new Sound(readySounds.size() + 1, 75, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "AA1m", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "M10k", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 75, "over", 3120.0));

        readySounds.add(new Sound(readySounds.size() + 1, 76, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 76, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 76, "F10k", 1188.0));
        readySounds.add(new Sound(readySounds.size() + 1, 76, "F10k", 2376.0));
        readySounds.add(new Sound(readySounds.size() + 1, 76, "minuteleft", 3240.0));
        readySounds.add(new Sound(readySounds.size() + 1, 76, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 76, "over", 3600.0));

        readySounds.add(new Sound(readySounds.size() + 1, 77, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 77, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 77, "M10k", 5100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 77, "over", 5400.0));

        // Session 78: six 360-second runs, starting at 300, 840, 1380, 1920, 2460 and 3000
        // ("AA1m"), ending at "M10k" 3360.
        readySounds.add(new Sound(readySounds.size() + 1, 78, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "AA1m", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "M10k", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 78, "over", 3660.0));

        readySounds.add(new Sound(readySounds.size() + 1, 79, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 79, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 79, "F10k", 1386.0));
        readySounds.add(new Sound(readySounds.size() + 1, 79, "F10k", 2772.0));
        readySounds.add(new Sound(readySounds.size() + 1, 79, "minuteleft", 3840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 79, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 79, "over", 4200.0));

        // Unbroken runs 80, 83, 86 and 89 differ only in their last two times; each run stage
        // spans 300 to "M10k", for example 300 to 5700 for session 80.
        readySounds.add(new Sound(readySounds.size() + 1, 80, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 80, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 80, "M10k", 5700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 80, "over", 6000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 81, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "AA1m", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 81, "over", 4200.0));

        readySounds.add(new Sound(readySounds.size() + 1, 82, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 82, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 82, "F10k", 1584.0));
        readySounds.add(new Sound(readySounds.size() + 1, 82, "F10k", 3168.0));
        readySounds.add(new Sound(readySounds.size() + 1, 82, "minuteleft", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 82, "M10k", 4500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 82, "over", 4800.0));

        readySounds.add(new Sound(readySounds.size() + 1, 83, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 83, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 83, "M10k", 6300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 83, "over", 6600.0));

        // Session 84: eight runs, "AA1m" at 4080 and "M10k" at 4440.
        readySounds.add(new Sound(readySounds.size() + 1, 84, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "run", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "recovery", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "AA1m", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "M10k", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 84, "over", 4740.0));

        readySounds.add(new Sound(readySounds.size() + 1, 85, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 85, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 85, "F10k", 1782.0));
        readySounds.add(new Sound(readySounds.size() + 1, 85, "F10k", 3564.0));
        readySounds.add(new Sound(readySounds.size() + 1, 85, "minuteleft", 5040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 85, "M10k", 5100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 85, "over", 5400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 86, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 86, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 86, "M10k", 6900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 86, "over", 7200.0));

        // Session 87: nine runs, the most among ids 69 to 97, with "AA1m" at 4620 and "M10k" at
        // 4980.
        readySounds.add(new Sound(readySounds.size() + 1, 87, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "run", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "recovery", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "AA1m", 4620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "M10k", 4980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 87, "over", 5280.0));

        readySounds.add(new Sound(readySounds.size() + 1, 88, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 88, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 88, "F10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 88, "F10k", 3960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 88, "minuteleft", 5640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 88, "M10k", 5700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 88, "over", 6000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 89, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 89, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 89, "M10k", 7500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 89, "over", 7800.0));

        // Sessions 90, 91 and 92 produce the same tick times as 78, 79 and 80, and sessions 93 to
        // 95 the same as 72, 76 and 74. Session 93's "intervals" at 285 against 72's 280 is
        // removed by the raise to 300.
        readySounds.add(new Sound(readySounds.size() + 1, 90, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "AA1m", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "M10k", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 90, "over", 3660.0));

        readySounds.add(new Sound(readySounds.size() + 1, 91, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 91, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 91, "F10k", 1386.0));
        readySounds.add(new Sound(readySounds.size() + 1, 91, "F10k", 2772.0));
        readySounds.add(new Sound(readySounds.size() + 1, 91, "minuteleft", 3840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 91, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 91, "over", 4200.0));

        readySounds.add(new Sound(readySounds.size() + 1, 92, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 92, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 92, "M10k", 5700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 92, "over", 6000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 93, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "intervals", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "AA1m", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "M10k", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 93, "over", 2580.0));

        readySounds.add(new Sound(readySounds.size() + 1, 94, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 94, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 94, "F10k", 1188.0));
        readySounds.add(new Sound(readySounds.size() + 1, 94, "F10k", 2376.0));
        readySounds.add(new Sound(readySounds.size() + 1, 94, "minuteleft", 3240.0));
        readySounds.add(new Sound(readySounds.size() + 1, 94, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 94, "over", 3600.0));

        readySounds.add(new Sound(readySounds.size() + 1, 95, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 95, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 95, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 95, "over", 4200.0));

        // Session 96: "tempo" at 288 becomes 300. From the first "F10k" on the block equals
        // session 70's, without its "remembertempo" tick.
        readySounds.add(new Sound(readySounds.size() + 1, 96, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 96, "tempo", 288.0));
        readySounds.add(new Sound(readySounds.size() + 1, 96, "F10k", 792.0));
        readySounds.add(new Sound(readySounds.size() + 1, 96, "F10k", 1584.0));
        readySounds.add(new Sound(readySounds.size() + 1, 96, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 96, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 96, "over", 2400.0));

        // Session 97: "intervals" at 283 becomes 300. 210-second runs start at 300, 600, 900, 1200
        // and 1500 ("AA1m"), with 90-second "recovery" stages between, ending at "M10k" 1710.
        readySounds.add(new Sound(readySounds.size() + 1, 97, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "intervals", 283.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "recovery", 510.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "run", 600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "recovery", 810.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "run", 900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "recovery", 1110.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "recovery", 1410.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "AA1m", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "M10k", 1710.0));
        readySounds.add(new Sound(readySounds.size() + 1, 97, "over", 2010.0));

        // Session 98: "intromn" opens the warm-up, and "Cmn" at 240, the lowest second-cue time in
        // the table, is raised to 300. The single run stage then lasts to "M10k" at 1890.
        readySounds.add(new Sound(readySounds.size() + 1, 98, "intromn", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 98, "Cmn", 240.0));
        readySounds.add(new Sound(readySounds.size() + 1, 98, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 98, "M10k", 1890.0));
        readySounds.add(new Sound(readySounds.size() + 1, 98, "over", 2190.0));

        // Session 99 repeats session 70's tempo layout with "Lhm" at 280 instead of 273; both give
        // a tick at 300.
        readySounds.add(new Sound(readySounds.size() + 1, 99, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "Lhm", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "remembertempo", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "F10k", 792.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "F10k", 1584.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "minuteleft", 2040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 99, "over", 2400.0));

        // Sessions 100 and 101 are the same block: "Qmn" and "rememberlongrun" inside one run
        // stage from 300 to 2700.
        readySounds.add(new Sound(readySounds.size() + 1, 100, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 100, "Qmn", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 100, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 100, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 100, "over", 3000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 101, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 101, "Qmn", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 101, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 101, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 101, "over", 3000.0));

        // Session 102: "longrun" opens a run that lasts to "M10k" at 2400, 2100 seconds.
        readySounds.add(new Sound(readySounds.size() + 1, 102, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 102, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 102, "M10k", 2400.0));
        readySounds.add(new Sound(readySounds.size() + 1, 102, "over", 2700.0));

        // Marathon tempo blocks move the first "F10k" 99 later per step (891 here, 990 in 107,
        // 1089 in 110, and so on), keeping the second at twice the first, while "M10k" moves 300
        // per step.
        readySounds.add(new Sound(readySounds.size() + 1, 103, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 103, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 103, "F10k", 891.0));
        readySounds.add(new Sound(readySounds.size() + 1, 103, "F10k", 1782.0));
        readySounds.add(new Sound(readySounds.size() + 1, 103, "minuteleft", 2340.0));
        readySounds.add(new Sound(readySounds.size() + 1, 103, "M10k", 2400.0));
        readySounds.add(new Sound(readySounds.size() + 1, 103, "over", 2700.0));

        readySounds.add(new Sound(readySounds.size() + 1, 104, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 104, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 104, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 104, "over", 3000.0));

        // Session 105: one run stage from 300 to 3900.
        readySounds.add(new Sound(readySounds.size() + 1, 105, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 105, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 105, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 105, "over", 4200.0));

        // Session 106: "CCmn" at 275 opens a run at 300, and the "run" tick at 660 keeps that
        // stage, so the first run lasts 540 seconds to "recovery" at 840. A 360-second recovery, a
        // 180-second run and another recovery follow, and "AA1m" at 1740 starts the last
        // 180-second run.
        readySounds.add(new Sound(readySounds.size() + 1, 106, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "CCmn", 275.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "recovery", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "AA1m", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "M10k", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 106, "over", 2220.0));

        readySounds.add(new Sound(readySounds.size() + 1, 107, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 107, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 107, "F10k", 990.0));
        readySounds.add(new Sound(readySounds.size() + 1, 107, "F10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 107, "minuteleft", 2640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 107, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 107, "over", 3000.0));

        // Session 108: one run stage from 300 to 5100.
        readySounds.add(new Sound(readySounds.size() + 1, 108, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 108, "longrun", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 108, "M10k", 5100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 108, "over", 5400.0));

        // Groups 109, 112, 115, 118 and 121 start with "run" at 660. Each "run" lasts 180 and each
        // "recovery" 360, so one added pair moves "AA1m" 540 later: 2280, 2820 and 3360 for groups
        // 109, 112 and 115. "M10k" follows "AA1m" by 180.
        readySounds.add(new Sound(readySounds.size() + 1, 109, "O5k", 0.0));
        // "intervals" gives the run stage at 300 and "run" at 660 repeats it, so two ticks in a
        // row carry the same stage and the first run stretch spans 300 to 840.
        readySounds.add(new Sound(readySounds.size() + 1, 109, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "recovery", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "AA1m", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "M10k", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 109, "over", 2760.0));

        // Session 110 follows the tempo step: first "F10k" at 1089, second at 2178, "M10k" at
        // 3000.
        readySounds.add(new Sound(readySounds.size() + 1, 110, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 110, "tempo", 285.0));
        readySounds.add(new Sound(readySounds.size() + 1, 110, "F10k", 1089.0));
        readySounds.add(new Sound(readySounds.size() + 1, 110, "F10k", 2178.0));
        readySounds.add(new Sound(readySounds.size() + 1, 110, "minuteleft", 2940.0));
        readySounds.add(new Sound(readySounds.size() + 1, 110, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 110, "over", 3300.0));

        // Unbroken runs 111, 114, 117, 120 and 123 grow by 600 each, from 5400 to 7800 seconds of
        // run stage.
        readySounds.add(new Sound(readySounds.size() + 1, 111, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 111, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 111, "M10k", 5700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 111, "over", 6000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 112, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "recovery", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "run", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "recovery", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "AA1m", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 112, "over", 3300.0));

        readySounds.add(new Sound(readySounds.size() + 1, 113, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 113, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 113, "F10k", 1188.0));
        readySounds.add(new Sound(readySounds.size() + 1, 113, "F10k", 2376.0));
        readySounds.add(new Sound(readySounds.size() + 1, 113, "minuteleft", 3240.0));
        readySounds.add(new Sound(readySounds.size() + 1, 113, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 113, "over", 3600.0));

        readySounds.add(new Sound(readySounds.size() + 1, 114, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 114, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 114, "M10k", 6300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 114, "over", 6600.0));

        readySounds.add(new Sound(readySounds.size() + 1, 115, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "recovery", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "run", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "recovery", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "run", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "recovery", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "AA1m", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "M10k", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 115, "over", 3840.0));

        readySounds.add(new Sound(readySounds.size() + 1, 116, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 116, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 116, "F10k", 1287.0));
        readySounds.add(new Sound(readySounds.size() + 1, 116, "F10k", 2574.0));
        readySounds.add(new Sound(readySounds.size() + 1, 116, "minuteleft", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 116, "M10k", 3600.0));
        readySounds.add(new Sound(readySounds.size() + 1, 116, "over", 3900.0));

        readySounds.add(new Sound(readySounds.size() + 1, 117, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 117, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 117, "M10k", 6900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 117, "over", 7200.0));

        // Session 118's second cue is "IIImn" rather than "intervals"; createTicks ignores the
        // name and gives the second cue the run stage at 300 either way.
        readySounds.add(new Sound(readySounds.size() + 1, 118, "O5k", 0.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "IIImn", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "recovery", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "run", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "recovery", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "run", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "recovery", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "run", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "recovery", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "AA1m", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "M10k", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 118, "over", 4380.0));

        // From session 119 the opening cue sits at 1.0 rather than 0.0. The int cast keeps it at
        // 1, and createTicks still tags it as the warm-up because it is the first cue of its
        // block, not because of its time.
        readySounds.add(new Sound(readySounds.size() + 1, 119, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 119, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 119, "F10k", 1386.0));
        readySounds.add(new Sound(readySounds.size() + 1, 119, "F10k", 2772.0));
        readySounds.add(new Sound(readySounds.size() + 1, 119, "minuteleft", 3840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 119, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 119, "over", 4200.0));

        // Session 120: one run stage from 300 to 7500.
        readySounds.add(new Sound(readySounds.size() + 1, 120, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 120, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 120, "M10k", 7500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 120, "over", 7800.0));

        readySounds.add(new Sound(readySounds.size() + 1, 121, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "run", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "recovery", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "AA1m", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "M10k", 4620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 121, "over", 4920.0));

        readySounds.add(new Sound(readySounds.size() + 1, 122, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 122, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 122, "F10k", 1485.0));
        readySounds.add(new Sound(readySounds.size() + 1, 122, "F10k", 2970.0));
        readySounds.add(new Sound(readySounds.size() + 1, 122, "minuteleft", 4140.0));
        readySounds.add(new Sound(readySounds.size() + 1, 122, "M10k", 4200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 122, "over", 4500.0));

        readySounds.add(new Sound(readySounds.size() + 1, 123, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 123, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 123, "M10k", 8100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 123, "over", 8400.0));

        // Session 124: "intervals" at 275 (tick at 300), then the six-run layout of session 78:
        // recoveries at 660, 1200, ... 2820, runs at 840 to 3000, "M10k" at 3360.
        readySounds.add(new Sound(readySounds.size() + 1, 124, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "intervals", 275.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "AA1m", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "M10k", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 124, "over", 3660.0));

        readySounds.add(new Sound(readySounds.size() + 1, 125, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 125, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 125, "F10k", 1584.0));
        readySounds.add(new Sound(readySounds.size() + 1, 125, "F10k", 3168.0));
        readySounds.add(new Sound(readySounds.size() + 1, 125, "minuteleft", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 125, "M10k", 4500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 125, "over", 4800.0));

        readySounds.add(new Sound(readySounds.size() + 1, 126, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 126, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 126, "M10k", 8700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 126, "over", 9000.0));

        // Session 127: seven runs, "AA1m" at 3540 and "M10k" at 3900; session 139 repeats this
        // block cue for cue.
        readySounds.add(new Sound(readySounds.size() + 1, 127, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "AA1m", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 127, "over", 4200.0));

        readySounds.add(new Sound(readySounds.size() + 1, 128, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 128, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 128, "F10k", 1683.0));
        readySounds.add(new Sound(readySounds.size() + 1, 128, "F10k", 3366.0));
        readySounds.add(new Sound(readySounds.size() + 1, 128, "minuteleft", 4740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 128, "M10k", 4800.0));
        readySounds.add(new Sound(readySounds.size() + 1, 128, "over", 5100.0));

        readySounds.add(new Sound(readySounds.size() + 1, 129, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 129, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 129, "M10k", 9300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 129, "over", 9600.0));

        // Session 130: eight runs, with "M10k" at 4440.
        readySounds.add(new Sound(readySounds.size() + 1, 130, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "run", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "recovery", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "AA1m", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "M10k", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 130, "over", 4740.0));

        readySounds.add(new Sound(readySounds.size() + 1, 131, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 131, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 131, "F10k", 1782.0));
        readySounds.add(new Sound(readySounds.size() + 1, 131, "F10k", 3564.0));
        readySounds.add(new Sound(readySounds.size() + 1, 131, "minuteleft", 5040.0));
        readySounds.add(new Sound(readySounds.size() + 1, 131, "M10k", 5100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 131, "over", 5400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 132, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 132, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 132, "M10k", 9900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 132, "over", 10200.0));

        readySounds.add(new Sound(readySounds.size() + 1, 133, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "run", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "recovery", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "AA1m", 4620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "M10k", 4980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 133, "over", 5280.0));

        readySounds.add(new Sound(readySounds.size() + 1, 134, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 134, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 134, "F10k", 1881.0));
        readySounds.add(new Sound(readySounds.size() + 1, 134, "F10k", 3762.0));
        readySounds.add(new Sound(readySounds.size() + 1, 134, "minuteleft", 5340.0));
        readySounds.add(new Sound(readySounds.size() + 1, 134, "M10k", 5400.0));
        readySounds.add(new Sound(readySounds.size() + 1, 134, "over", 5700.0));

        readySounds.add(new Sound(readySounds.size() + 1, 135, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 135, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 135, "M10k", 11100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 135, "over", 11400.0));

        // Session 136: ten 360-second runs starting every 540 from 300, the tenth by "AA1m" at
        // 5160, then "M10k" at 5520.
        readySounds.add(new Sound(readySounds.size() + 1, 136, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 4080.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 4440.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "run", 4620.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "recovery", 4980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "AA1m", 5160.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "M10k", 5520.0));
        readySounds.add(new Sound(readySounds.size() + 1, 136, "over", 5820.0));

        readySounds.add(new Sound(readySounds.size() + 1, 137, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 137, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 137, "F10k", 1980.0));
        readySounds.add(new Sound(readySounds.size() + 1, 137, "F10k", 3960.0));
        readySounds.add(new Sound(readySounds.size() + 1, 137, "minuteleft", 5640.0));
        readySounds.add(new Sound(readySounds.size() + 1, 137, "M10k", 5700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 137, "over", 6000.0));

        // Session 138 has the longest run stage in the table, 300 to 12300.
        readySounds.add(new Sound(readySounds.size() + 1, 138, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 138, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 138, "M10k", 12300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 138, "over", 12600.0));

        readySounds.add(new Sound(readySounds.size() + 1, 139, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "run", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "recovery", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "run", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "recovery", 3360.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "AA1m", 3540.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 139, "over", 4200.0));


        // Session 140 equals session 119 cue for cue.
        readySounds.add(new Sound(readySounds.size() + 1, 140, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 140, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 140, "F10k", 1386.0));
        readySounds.add(new Sound(readySounds.size() + 1, 140, "F10k", 2772.0));
        readySounds.add(new Sound(readySounds.size() + 1, 140, "minuteleft", 3840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 140, "M10k", 3900.0));
        readySounds.add(new Sound(readySounds.size() + 1, 140, "over", 4200.0));

        // Sessions 141 and 142 each hold a single run stage, 2400 and 6000 seconds long.
        readySounds.add(new Sound(readySounds.size() + 1, 141, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 141, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 141, "M10k", 2700.0));
        readySounds.add(new Sound(readySounds.size() + 1, 141, "over", 3000.0));

        readySounds.add(new Sound(readySounds.size() + 1, 142, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 142, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 142, "M10k", 6300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 142, "over", 6600.0));

        // Session 143 repeats the five-run layout of session 75, with "intervals" at 280 instead
        // of 285; both are raised to 300.
        readySounds.add(new Sound(readySounds.size() + 1, 143, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "intervals", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "recovery", 660.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "run", 840.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "recovery", 1200.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "run", 1380.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "recovery", 1740.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "run", 1920.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "recovery", 2280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "AA1m", 2460.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "M10k", 2820.0));
        readySounds.add(new Sound(readySounds.size() + 1, 143, "over", 3120.0));

        readySounds.add(new Sound(readySounds.size() + 1, 144, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 144, "tempo", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 144, "F10k", 1089.0));
        readySounds.add(new Sound(readySounds.size() + 1, 144, "F10k", 2178.0));
        readySounds.add(new Sound(readySounds.size() + 1, 144, "minuteleft", 2940.0));
        readySounds.add(new Sound(readySounds.size() + 1, 144, "M10k", 3000.0));
        readySounds.add(new Sound(readySounds.size() + 1, 144, "over", 3300.0));

        // Session 145: the second cue "longrun" sets the run stage at 300 and "rememberlongrun" at
        // 310 keeps it, giving an 1800-second run to "M10k" at 2100.
        readySounds.add(new Sound(readySounds.size() + 1, 145, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 145, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 145, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 145, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 145, "over", 2400.0));

        readySounds.add(new Sound(readySounds.size() + 1, 146, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 146, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 146, "M10k", 3300.0));
        readySounds.add(new Sound(readySounds.size() + 1, 146, "over", 3600.0));

        // Sessions 147 and 148 close the table with run stages of 1200 and 1800 seconds.
        readySounds.add(new Sound(readySounds.size() + 1, 147, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 147, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 147, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 147, "M10k", 1500.0));
        readySounds.add(new Sound(readySounds.size() + 1, 147, "over", 1800.0));

        readySounds.add(new Sound(readySounds.size() + 1, 148, "O5k", 1.0));
        readySounds.add(new Sound(readySounds.size() + 1, 148, "longrun", 280.0));
        readySounds.add(new Sound(readySounds.size() + 1, 148, "rememberlongrun", 310.0));
        readySounds.add(new Sound(readySounds.size() + 1, 148, "M10k", 2100.0));
        readySounds.add(new Sound(readySounds.size() + 1, 148, "over", 2400.0));

        // The list holds every cue of sessions 1 to 148. Its size is the number of ticks
        // createTicks builds, and each cue's id equals the id of the tick built from it.
        return readySounds;
    }

    // Seconds of warm-up before the first main stage; the cool-down mirrors it ("over" comes 300
    // after "M10k").
    private static final int WARM_UP_SECONDS = 300;

    /**
     * Derives the stage ticks from the sound cues: one tick per cue, at the cue's time, playing
     * that cue and carrying the stage it starts. The opening cue starts the warm-up; the next one
     * announces the first main stage, which starts when the warm-up ends. A cue that starts no
     * stage of its own (such as "minuteleft") keeps the stage before it.
     */
    public List<TickOffset> createTicks() {
        // Ticks are appended in sound order and numbered ticks.size() + 1, so tick n is built from
        // sound n and shares its id.
        List<TickOffset> ticks = new ArrayList<>();
        // -1 matches no session id in createSounds, which runs 1 to 148, so the first sound always
        // counts as a new session and gets cueIndex 0.
        int sessionId = -1;
        // Position of the current sound within its session's block: 0 for the first cue, 1 for the
        // second, and so on.
        int cueIndex = 0;
        // Holds the previous tick's stage so that cues which start no stage can carry it forward.
        // It is overwritten at cueIndex 0 before any tick of a session is built, so no stage
        // passes from one session into the next.
        String stage = "";
        // createSounds builds a fresh list on each call, so every call here rebuilds all cue
        // objects too. The loop depends on each session's cues being adjacent and in time order.
        for (Sound sound : createSounds()) {
            // A cue joins the current session only if its id equals the previous cue's id. A
            // session whose cues were split into two blocks would restart at cueIndex 0 and get a
            // second warm-up tick.
            cueIndex = sound.sessionId == sessionId ? cueIndex + 1 : 0;
            sessionId = sound.sessionId;
            // The cast drops any fraction. Every time in createSounds is a whole number, so 1.0
            // becomes 1 and 280.0 becomes 280 with nothing lost.
            int offset = (int) sound.time;
            // The first cue of each block starts the warm-up, whatever its name ("intro1m", "O5k",
            // ...) or its time (0 or 1).
            if (cueIndex == 0) {
                stage = TickOffset.DescriptionType.WARM_UP_BRISK_WALK;
            } else if (cueIndex == 1) {
                // The second cue starts the first main stage, always the run stage here, whatever
                // its name ("B1m", "intervals", "tempo", "longrun", "run", ...).
                stage = TickOffset.DescriptionType.RUN;
                // Raises early second cues to the end of the warm-up: 280, 255 and 240 all become
                // 300, while session 69's 500 stays 500. Later cues are not raised; the earliest
                // third cue in the table is at 310, so ticks stay in time order.
                offset = Math.max(offset, WARM_UP_SECONDS);
            } else {
                // Third and later cues go through stageStartedBy, which returns either the stage
                // the cue starts or the current one unchanged.
                stage = stageStartedBy(sound.file, stage);
            }
            // One tick per sound: the session id, the possibly raised offset, the cue name, an
            // empty string, and the stage twice. The loop keeps no other per-tick state.
            ticks.add(new TickOffset(ticks.size() + 1, sessionId, offset, sound.file, "", stage, stage));
        }
        // As many ticks as sounds. An empty sound list would give an empty tick list, since the
        // loop body would never run.
        return ticks;
    }

    /**
     * Maps a cue name to the stage it begins, by exact, case-sensitive match. A null cue would
     * throw NullPointerException, as any switch on a null String does; every cue in createSounds
     * is a literal. Names not listed fall to the default and keep currentStage, so a new cue name
     * added to createSounds changes no stage unless it is added here too.
     */
    private static String stageStartedBy(String cue, String currentStage) {
        switch (cue) {
            // "run", "AA1m" and "F5k" all start the run stage. "F10k" and "J10k" are not listed,
            // so in tempo blocks they only add ticks inside a run stage already under way.
            case "run":
            case "AA1m":
            case "F5k":
                return TickOffset.DescriptionType.RUN;
            // Walk cues: "D1m" in sessions 1 to 3 and 13 to 15, "P1m" in 4 to 6, "Y1m" in 7 to 9
            // and 11, and "Q5k" in 10 and 16 to 35.
            case "D1m":
            case "P1m":
            case "Y1m":
            case "Q5k":
                return TickOffset.DescriptionType.BRISK_WALK;
            // "recovery" is the only cue mapped to the easy jog or walk stage; it appears only in
            // interval blocks, from session 38 on.
            case "recovery":
                return TickOffset.DescriptionType.EASY_JOG_OR_WALK;
            // "M10k" is the second-to-last cue of every block; its tick switches to the cool-down
            // walk stage until "over".
            case "M10k":
                return TickOffset.DescriptionType.COOL_DOWN_WALK;
            // "over" is the last cue of every block, so its tick carries the final stage each
            // session reaches.
            case "over":
                return TickOffset.DescriptionType.CONGRATULATIONS;
            // Fall-through for cues that mark a moment rather than a change, such as "minuteleft",
            // "remembertempo", "rememberlongrun", "F10k" and "J10k". Their ticks repeat the stage
            // already running; for example, "minuteleft" at 1020 in session 11 stays in the run
            // stage begun at 735.
            default:
                return currentStage;
        }
    }
}
