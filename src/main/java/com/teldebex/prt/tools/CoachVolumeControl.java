package com.teldebex.prt.tools;

/**
 * Volume of the coach voice player: the same control as the music's, held in its own shared
 * instance so the coach level and the music level are set apart.
 */
public class CoachVolumeControl extends VolumeControl {

    private static CoachVolumeControl sCoachVolumeControl;

    private CoachVolumeControl() {
    }

    public static CoachVolumeControl sharedVolumeControl() {
        if (sCoachVolumeControl == null) {
            sCoachVolumeControl = new CoachVolumeControl();
        }
        return sCoachVolumeControl;
    }
}
