/*
 * Wraps a session for a training-program list item and derives its description, button background
 * and button label from a States value. Callers set the state through a constructor or setState,
 * and each getter switches on it. getDescription and its private helpers turn the session's
 * programId into program-specific resource strings. A ProgressModel can be attached to carry week
 * progress.
 */
package com.teldebex.prt.ui.activities.home.training_programs;

import android.content.Context;
import android.content.res.Resources;

import com.teldebex.prt.R;
import com.teldebex.prt.model.Session;
import com.teldebex.prt.utils.LangUtils;

import java.io.Serializable;

public class SessionViewModel implements Serializable {
    private final Session session;
    private boolean isProgramCompleted;
    /**
     * Null until setProgress is called; no constructor sets it.
     */
    private ProgressModel progress;
    private States state = States.OPEN;
    /**
     * Stays -1 until a constructor or setBackground supplies a value.
     */
    private int background = -1;

    public SessionViewModel(final Session session) {
        this.session = session;
    }

    public SessionViewModel(final Session session, final int background) {
        this.session = session;
        this.background = background;
    }

    public SessionViewModel(final Session session, States state, final int background) {
        this.session = session;
        this.state = state;
        this.background = background;
    }

    public States getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    public void setState(States state) {
        this.state = state;
    }

    public void setBackground(int background) {
        this.background = background;
    }


    public boolean isProgramCompleted() {
        return isProgramCompleted;
    }

    public void setProgramCompleted(boolean programCompleted) {
        isProgramCompleted = programCompleted;
    }


    public int getBackground() {
        return background;
    }

    public String getTime() {
        // Converts seconds to whole minutes, rounding half up: 150 s is 2.5 and gives "3", while
        // 89 s gives "1".
        return String.valueOf(Math.round(session.durationInSeconds / 60d));
    }

    /**
     * COMPLETE_RESET_ALL, COMPLETED and BUY return fixed resource text. Only OPEN reaches the
     * lookup of the session's own localized description, and if that resource is missing the
     * exception is printed and the empty description is returned.
     */
    public String getDescription(final Context context) {
        Resources resources = context.getResources();

        switch (state) {
            case COMPLETE_RESET_ALL:
                return getCompletedDescription(resources);
            case COMPLETED:
                return resources.getString(R.string.completed_program);
            case BUY:
                return getBuyDescription(resources);
            default:
                break;
        }

        String description = "";

        try {
            description = LangUtils.getLanguageString(context, session.description);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return description;
    }

    /**
     * Program ids 2 to 5 get their own locked text; any other id, including 1, falls to the
     * one-mile text.
     */
    private String getBuyDescription(final Resources resources) {
        switch (session.programId) {
            case 2:
                return resources.getString(R.string.locked_5k);
            case 3:
                return resources.getString(R.string.locked_10k);
            case 4:
                return resources.getString(R.string.locked_1_2_marathon);
            case 5:
                return resources.getString(R.string.locked_marathon);
            default:
                return resources.getString(R.string.locked_1mile);
        }
    }

    /**
     * Uses the same id mapping as getBuyDescription, giving the congratulation text for a finished
     * program.
     */
    private String getCompletedDescription(final Resources resources) {
        switch (session.programId) {
            case 2:
                return resources.getString(R.string.congrats_finished_5k_program);
            case 3:
                return resources.getString(R.string.congrats_finished_10k_program);
            case 4:
                return resources.getString(R.string.congrats_finished_1_2_marathon_program);
            case 5:
                return resources.getString(R.string.congrats_finished_marathon_program);
            default:
                return resources.getString(R.string.congrats_finished_1m_program);
        }
    }

    /**
     * Both completed states use the blue background; BUY shares the default orange one with OPEN.
     */
    public int getMiddleButtonBackground() {
        switch (state) {
            case COMPLETED:
            case COMPLETE_RESET_ALL:
                return R.drawable.bg_rotated_blue_button_selector;
            default:
            case OPEN:
                return R.drawable.bg_rotated_orange_button_selector;
        }
    }

    /**
     * BUY still gets its own label although it is listed after default, since case order does not
     * affect which case matches.
     */
    public int getMiddleButtonText() {
        switch (state) {
            case COMPLETED:
            case COMPLETE_RESET_ALL:
                return R.string.reset_button;
            default:
            case OPEN:
                return R.string.start;
            case BUY:
                return R.string.buy;
        }
    }

    /**
     * Only BUY hides the indoor and playlist buttons.
     */
    public boolean showIndoorPlaylistButtons() {
        switch (state) {
            default:
            case COMPLETE_RESET_ALL:
            case OPEN:
            case COMPLETED:
                return true;
            case BUY:
                return false;
        }
    }

    public ProgressModel getProgress() {
        return progress;
    }

    public void setProgress(final ProgressModel progress) {
        this.progress = progress;
    }

    public enum States {
        COMPLETED, COMPLETE_RESET_ALL, BUY, OPEN
    }
}
