package com.teldebex.prt.database;

import com.teldebex.prt.model.Program;
import com.teldebex.prt.model.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the preset training programs and their sessions for the database.
 */
public class ProgramDataInitialization {

    /**
     * Returns a new list on each call, with the five programs in a fixed order: one mile, 5K, 10K,
     * half marathon, marathon. The section headers in createSessions pair the second Session
     * argument 1 with One Mile through 5 with Marathon, which is this list's 1-based order.
     * Reordering or inserting here therefore breaks that pairing unless the session rows change
     * with it.
     */
    public List<Program> createPrograms(){
        List<Program> programs = new ArrayList<>();

        Program program1 = new Program();
        program1.name = "com.runningrecordsllc.prt.android.programs.1mileprogram";
        program1.title = "program_1_mile";
        program1.description = "one_mile_description";
        // Each program reads its own Date at this moment, so the five values can differ by a few
        // milliseconds. Every call to createPrograms stamps the current time, not a fixed one.
        program1.referenceDate = new Date();
        programs.add(program1);

        Program program2 = new Program();
        program2.name = "com.runningrecordsllc.prt.android.programs.5kprogram";
        program2.title = "program_5_k";
        program2.description = "five_k_description";
        program2.referenceDate = new Date();
        programs.add(program2);

        Program program3 = new Program();
        program3.name = "com.runningrecordsllc.prt.android.programs.10kprogram";
        program3.title = "program_10_k";
        program3.description = "ten_k_description";
        program3.referenceDate = new Date();
        programs.add(program3);

        Program program4 = new Program();
        program4.name = "com.runningrecordsllc.prt.android.programs.halfmarathonprogram";
        program4.title = "program_half_marathon";
        program4.description = "half_marathon_description";
        program4.referenceDate = new Date();
        programs.add(program4);

        Program program5 = new Program();
        program5.name = "com.runningrecordsllc.prt.android.programs.marathonprogram";
        program5.title = "program_marathon";
        program5.description = "marathon_description";
        program5.referenceDate = new Date();
        programs.add(program5);

        return programs;
    }

    /**
     * Returns a new list of 148 rows with the same shape throughout. The first argument runs 1 to
     * 148 in list order, with no gaps or repeats. The second is the program's position from
     * createPrograms. The fourth is a group number that starts at 1 in each program and never
     * falls. The third counts position within that group from 1. The boolean is true only on each
     * program's first row, where the third and fourth arguments are both 1.
     */
    public List<Session> createSessions(){
        List<Session> sessions = new ArrayList<>();

// One Mile
        sessions.add(new Session(1,1,1,1,"workout_details",1140,true));
        // One mile has four groups of three rows, ids 1 to 12.
        sessions.add(new Session(2,1,2,1,"workout_details",1140, false));
        sessions.add(new Session(3,1,3,1,"workout_details",1140, false));

        sessions.add(new Session(4,1,1,2,"ninety_seconds_of_running_followed_by_90_seconds_of_walking_repeat_x4",1230,false));
        sessions.add(new Session(5,1,2,2,"ninety_seconds_of_running_followed_by_90_seconds_of_walking_repeat_x4",1230,false));
        sessions.add(new Session(6,1,3,2,"ninety_seconds_of_running_followed_by_90_seconds_of_walking_repeat_x4",1230,false));

        sessions.add(new Session(7,1,1,3,"two_min_15_sec_of_running_followed_by_45_seconds_of_walking_repeat_x4",1275,false));
        sessions.add(new Session(8,1,2,3,"two_min_15_sec_of_running_followed_by_45_seconds_of_walking_repeat_x4",1275,false));
        sessions.add(new Session(9,1,3,3,"two_min_15_sec_of_running_followed_by_45_seconds_of_walking_repeat_x4",1275,false));

        // Groups 1 to 3 repeat one key and value three times, but the rows of group 4 each differ.
        sessions.add(new Session(10,1,1,4,"four_min_three_zero_sec_of_running",1200,false));
        sessions.add(new Session(11,1,2,4,"six_minutes_one_five_seconds_of",1170, false));
        sessions.add(new Session(12,1,3,4,"ten_minute_run",1200, false));

// Five K
        sessions.add(new Session(13,2,1,1,"run_one_minute_walk_two_minutes",2280,true));
        sessions.add(new Session(14,2,2,1,"run_one_minute_walk_two_minutes",2280,false));
        sessions.add(new Session(15,2,3,1,"run_one_minute_walk_two_minutes",2280,false));

        // Five K has eight groups of three rows, ids 13 to 36.
        sessions.add(new Session(16,2,1,2,"Run_2_minute_walk_1_minutes_repeat_x10",2340,false));
        sessions.add(new Session(17,2,2,2,"Run_3_minutes_walk_1_minute_repeat_x7_finish_with_a_2_minute_run",2400,false));
        sessions.add(new Session(18,2,3,2,"run_four_minutes_walk_one_minute",2340,false));

        sessions.add(new Session(19,2,1,3,"Run_5_minutes_walk_1_minute_repeat_x5",2340,false));
        sessions.add(new Session(20,2,2,3,"Run_5_minutes_walk_1_minute_repeat_x5",2340,false));
        sessions.add(new Session(21,2,3,3,"Run_6_minutes_walk_1_minute_repeat_x4_finish_with_2_min_Run",2400,false));

        sessions.add(new Session(22,2,1,4,"Run_8_minutes_walk_1_minute_repeat_x3",2160,false));
        sessions.add(new Session(23,2,2,4,"Run_9_minutes_walk_1_minute_repeat_x3",2340,false));
        sessions.add(new Session(24,2,3,4,"run_ten_minutes_walk_one_minute",2400,false));

        sessions.add(new Session(25,2,1,5,"Run_12_minutes_walk_1_minute_repeat_x2_finish_with_4_min_Run",2400,false));
        sessions.add(new Session(26,2,2,5,"run_one_three_minutes_walk_one",2400,false));
        sessions.add(new Session(27,2,3,5,"Run_14_minutes_walk_1_minute_Run_14_minutes",2340,false));

        sessions.add(new Session(28,2,1,6,"Run_16_minutes_walk_1_minute_Run_13_minutes",2400,false));
        sessions.add(new Session(29,2,2,6,"run_one_seven_minutes_walk_one",2400,false));
        sessions.add(new Session(30,2,3,6,"Run_18_minutes_walk_1_minute_Run_11_minutes",2400,false));

        sessions.add(new Session(31,2,1,7,"run_two_zero_minutes_walk_one_minute",2400,false));
        sessions.add(new Session(32,2,2,7,"Run_22_minutes_walk_1_minute_Run_7_minutes",2400,false));
        sessions.add(new Session(33,2,3,7,"Run_24_minutes_walk_1_minute_Run_5_minutes",2400,false));

        sessions.add(new Session(34,2,1,8,"run_two_six_minutes_walk_one_minute",2400,false));
        sessions.add(new Session(35,2,2,8,"Run_28_minutes_walk_1_minute_Run_1_minute",2400,false));
        sessions.add(new Session(36,2,3,8,"Run_for_30_minutes",2400,false));

// Ten K
        sessions.add(new Session(37,3,1,1,"two_zero_min_tempo_run",1800,true));
        // Ten K rows come four to a group, so the third argument reaches 4 here. There are eight
        // groups, ids 37 to 68.
        sessions.add(new Session(38,3,2,1,"run_three_min_at_a_five_k_pace",1500,false));
        sessions.add(new Session(39,3,3,1,"two_zero_min_run_at_a_steady",1800,false));
        sessions.add(new Session(40,3,4,1,"two_five_min_run_at_a_steady",2100,false));

        sessions.add(new Session(41,3,1,2,"two_zero_min_tempo_run",1800,false));
        // For the repeat rows in this program, the value rises by 360 for each extra repeat and
        // equals 360 × repeats + 420. For example, x4 gives 1860 and x10 gives 4020. Change the
        // key and value together to keep that relation.
        sessions.add(new Session(42,3,2,2,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x4",1860,false));
        sessions.add(new Session(43,3,3,2,"twenty_five_min_run_at_a_steady_pace_",2100,false));
        sessions.add(new Session(44,3,4,2,"thirty_min_run_at_a_steady_pace",2400,false));

        sessions.add(new Session(45,3,1,3,"three_zero_min_tempo_run",2400,false));
        sessions.add(new Session(46,3,2,3,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x5",2220,false));
        sessions.add(new Session(47,3,3,3,"thirty_min_run_at_a_steady_pace",2400,false));
        sessions.add(new Session(48,3,4,3,"three_five_min_run_at_a_steady",2700,false));

        sessions.add(new Session(49,3,1,4,"three_zero_min_tempo_run",2400, false));
        sessions.add(new Session(50,3,2,4,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x6",2580,false));
        sessions.add(new Session(51,3,3,4,"three_five_min_run_at_a_steady",2700,false));
        sessions.add(new Session(52,3,4,4,"four_zero_min_run_at_a_steady_pace",3000,false));

        sessions.add(new Session(53,3,1,5,"forty_min_tempo_run",3000, false));
        sessions.add(new Session(54,3,2,5,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x7",2940,false));
        sessions.add(new Session(55,3,3,5,"four_zero_min_run_at_a_steady_pace",3000,false));
        sessions.add(new Session(56,3,4,5,"forty_five_min_run_at_a_steady_pace",3300,false));

        sessions.add(new Session(57,3,1,6,"forty_min_tempo_run",3000, false));
        sessions.add(new Session(58,3,2,6,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x8",3300,false));
        sessions.add(new Session(59,3,3,6,"forty_five_min_run_at_a_steady_pace",3300,false));
        sessions.add(new Session(60,3,4,6,"fifty_min_run_at_a_steady_pace",3600,false));

        sessions.add(new Session(61,3,1,7,"forty_five_min_tempo_run",3300, false));
        sessions.add(new Session(62,3,2,7,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x9",3660,false));
        sessions.add(new Session(63,3,3,7,"fifty_min_run_at_a_steady_pace",3600,false));
        sessions.add(new Session(64,3,4,7,"five_five_min_run_at_a_steady_pace",3900,false));

        sessions.add(new Session(65,3,1,8,"fifty_min_tempo_run",3600,false));
        sessions.add(new Session(66,3,2,8,"run_3_min_at_a_5k_pace_then_easy_jog_3_min_repeat_x10",4020,false));
        sessions.add(new Session(67,3,3,8,"five_five_min_run_at_a_steady_pace",3900,false));
        sessions.add(new Session(68,3,4,8,"sixty_min_run_at_a_steady_pace",4200,false));

// Half Marathon
        sessions.add(new Session(69,4,1,1,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x3",2040,true));
        // Half marathon has ten groups of three rows, except the last, giving ids 69 to 97.
        sessions.add(new Session(70,4,2,1,"three_zero_minute_tempo_run",2400,false));
        sessions.add(new Session(71,4,3,1,"four_zero_min_run_at_a_steady_relaxed",3000,false));

        // The "repeat_xN" rows in this program follow 540 × N + 420. For example, x3 gives 2040
        // and x4 gives 2580.
        sessions.add(new Session(72,4,1,2,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x4",2580,false));
        sessions.add(new Session(73,4,2,2,"four_zero_minute_tempo_run",3000,false));
        sessions.add(new Session(74,4,3,2,"six_zero_minute_run_at_a_steady",4200,false));

        sessions.add(new Session(75,4,1,3,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x5",3120,false));
        sessions.add(new Session(76,4,2,3,"fifty_minute_tempo_run",3600,false));
        sessions.add(new Session(77,4,3,3,"eighty_minute_run_at_a_steady_relaxed_halfmarathon_pace",5400,false));

        sessions.add(new Session(78,4,1,4,"sixty_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x6",3660,false));
        sessions.add(new Session(79,4,2,4,"sixty_minute_tempo_run",4200,false));
        sessions.add(new Session(80,4,3,4,"nine_zero_minute_run_at_a_steady",6000,false));

        sessions.add(new Session(81,4,1,5,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x7",4200,false));
        sessions.add(new Session(82,4,2,5,"seven_zero_minute_tempo_run",4800,false));
        sessions.add(new Session(83,4,3,5,"ten_zero_minute_run_at_a_steady",6600,false));

        sessions.add(new Session(84,4,1,6,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x8",4740,false));
        sessions.add(new Session(85,4,2,6,"eight_zero_minute_tempo_run",5400,false));
        sessions.add(new Session(86,4,3,6,"one_ten_minute_run_at_a_steady",7200,false));

        sessions.add(new Session(87,4,1,7,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x9",5280,false));
        sessions.add(new Session(88,4,2,7,"nine_zero_minute_tempo_run",6000,false));
        sessions.add(new Session(89,4,3,7,"one_hundred_twenty_minute_run_at_a_steady_relaxed_halfmarathon_pace",7800,false));

        // Group 8 repeats group 4 row for row, with the same keys and values in the same
        // positions. An edit to one leaves the other unchanged.
        sessions.add(new Session(90,4,1,8,"sixty_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x6",3660,false));
        sessions.add(new Session(91,4,2,8,"sixty_minute_tempo_run",4200,false));
        sessions.add(new Session(92,4,3,8,"nine_zero_minute_run_at_a_steady",6000,false));

        sessions.add(new Session(93,4,1,9,"six_minutes_of_running_followed_by_3_minutes_of_jogging_or_walking_repeat_x4",2580,false));
        sessions.add(new Session(94,4,2,9,"fifty_minute_tempo_run",3600,false));
        sessions.add(new Session(95,4,3,9,"six_zero_minute_run_at_a_steady",4200,false));

        sessions.add(new Session(96,4,1,10,"three_zero_minute_tempo_run",2400,false));
        // Group 10 has only two rows, so group sizes are not uniform even within one program.
        sessions.add(new Session(97,4,2,10,"three_half_minute_run_followed",2010,false));

// Marathon
        sessions.add(new Session(98,5, 1,1,"easy_three_zero_minute_jog",2400,true));
        // Marathon has sixteen groups, ids 98 to 148. Groups 1, 2, 14 and 15 hold four rows, group
        // 16 holds two, and the rest hold three. The third argument therefore reaches 4 only in
        // those four groups.
        sessions.add(new Session(99,5, 2,1,"three_zero_min_tempo_run",2400,false));
        sessions.add(new Session(100, 5, 3,1,"easy_four_zero_min_run_at_steady", 3000,false));
        sessions.add(new Session(101, 5, 4,1,"easy_four_zero_min_run_at_steady",3000,false));

        sessions.add(new Session(102, 5, 1,2,"easy_three_five_min_jog",2700,false));
        sessions.add(new Session(103, 5, 2,2,"three_five_min_tempo_run",2700,false));
        sessions.add(new Session(104, 5, 3,2,"easy_three_five_min_run_at_steady",2700,false));
        sessions.add(new Session(105, 5, 4,2,"easy_60_min_run_at_steady_pace",4200,false));

        sessions.add(new Session(106, 5, 1,3,"six_min_easy_jogging_followed_by",2220,false));
        sessions.add(new Session(107, 5, 2,3,"forty_min_tempo_run",3000,false));
        sessions.add(new Session(108, 5, 3,3,"eighty_min_run_at_a_steady_relaxed_marathon_pace",5400,false));

        // The easy-jogging repeat rows follow 540 × N + 600. For example, x4 gives 2760 and x8
        // gives 4920. That offset is 180 above the other repeat rows in this file.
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

        // The recovery repeat rows use the same 540 × N + 420 as the half marathon. For example,
        // x6 gives 3660, matching the half-marathon x6 value, and x10 gives 5820.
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

        // Rows that share a detail key carry the same value everywhere in this file. One example
        // is "sixty_min_tempo_run" with 4200, used here and in groups 7 and 14 of this program and
        // in the half marathon. Changing one value without the others breaks that match.
        sessions.add(new Session(139, 5, 1,14,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x7",4200,false));
        sessions.add(new Session(140, 5, 2,14,"sixty_min_tempo_run",4200,false));
        sessions.add(new Session(141, 5, 3,14,"forty_min_run_at_a_steady_relaxed_marathon_pace",3000,false));
        sessions.add(new Session(142, 5, 4,14,"hundred_min_run_at_a_steady_relaxed_marathon_pace",6600,false));

        sessions.add(new Session(143, 5, 1,15,"six_min_faster_running_followed_by_3_min_recovery_jog_walk_repeat_x5",3120,false));
        sessions.add(new Session(144, 5, 2,15,"forty_five_min_tempo_run",3300,false));
        sessions.add(new Session(145, 5, 3,15,"easy_30_min_jog",2400,false));
        sessions.add(new Session(146, 5, 4,15,"easy_five_zero_min_run_at_steady",3600,false));

        sessions.add(new Session(147, 5, 1,16,"two_zero_min_jog_at_steady_relaxed",1800,false));
        sessions.add(new Session(148, 5, 2,16,"thirty_min_run_at_a_steady_relaxed_pace",2400,false));

        // A new row added at the end takes id 149, which keeps the first argument contiguous and
        // in list order.
        return sessions;
    }

}
