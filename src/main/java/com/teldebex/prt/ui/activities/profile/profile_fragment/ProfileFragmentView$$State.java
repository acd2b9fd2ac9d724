/*
 * Records every ProfileFragmentView call for Moxy and forwards it, so the presenter can call the
 * profile screen even when no view is attached. Each override puts its arguments into a
 * ViewCommand and passes it to viewCommands.beforeApply. If hasNotView() is true it returns early,
 * which leaves the command waiting in the queue. Otherwise it calls the same method on every
 * attached view, then calls afterApply. The strategy given to each command's constructor sets the
 * queue rule: AddToEndSingleStrategy keeps only the latest command of its kind and replays it to
 * views that attach later, while OneExecutionStateStrategy delivers a command once and then drops
 * it.
 */
package com.teldebex.prt.ui.activities.profile.profile_fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ProfileFragmentView$$State extends MvpViewState<ProfileFragmentView> implements ProfileFragmentView {


    /**
     * The gender dialog is one-shot because ShowGenderDialogCommand uses
     * OneExecutionStateStrategy. A view that attaches while the command is still queued gets it
     * once, and a view that attaches after it has run never gets it.
     */
    @Override
    public void showGenderDialog(Integer[] gendersList,int selected) {
        ShowGenderDialogCommand showGenderDialogCommand = new ShowGenderDialogCommand(gendersList,selected);
        // beforeApply comes before the hasNotView check so the command is queued even when nothing
        // is attached. If it were moved below the return, a call made while the fragment is
        // detached would be lost.
        viewCommands.beforeApply(showGenderDialogCommand);

        if (hasNotView()){
            return;
        }

        // views can hold more than one attached view. Each one receives the same array reference,
        // so a change one view makes to gendersList is seen by the others and by the stored
        // command.
        for (ProfileFragmentView v : views) {
            v.showGenderDialog(gendersList,selected);
        }


        // afterApply lets the strategy clean up. For this one-shot command it removes the command
        // from the queue, so it is not replayed.
        viewCommands.afterApply(showGenderDialogCommand);

    }

    @Override
    public void setGender(int gender) {
        // setGender uses AddToEndSingleStrategy, so only the last gender survives. For example,
        // setGender(0) followed by setGender(1) leaves a single command holding 1, and that is
        // what a re-attached view receives.
        SetGenderCommand setGenderCommand = new ProfileFragmentView$$State.SetGenderCommand(gender);
        viewCommands.beforeApply(setGenderCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.setGender(gender);
        }



        viewCommands.afterApply(setGenderCommand);
    }

    @Override
    public void setWeight(int weight, int min, int max, boolean isMetric) {
        // The weight travels with its bounds min and max and the isMetric flag in one command, so
        // a replay restores all four together. Nothing here checks the range, so a weight outside
        // min..max is forwarded unchanged.
        SetWeightCommand setWeightCommand = new ProfileFragmentView$$State.SetWeightCommand(weight,min,max,isMetric);
        viewCommands.beforeApply(setWeightCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.setWeight(weight,min,max,isMetric);
        }



        viewCommands.afterApply(setWeightCommand);
    }

    @Override
    public void showWeightDialog(int weight, int min, int max, boolean isMetric) {
        // Unlike setWeight, the weight dialog is one-shot, so a view that attaches after the
        // dialog call has run does not open it again from the queue.
        ProfileFragmentView$$State.ShowWeightDialogCommand showWeightDialogCommand = new ProfileFragmentView$$State.ShowWeightDialogCommand(weight,min,max,isMetric);
        viewCommands.beforeApply(showWeightDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.showWeightDialog(weight,min,max,isMetric);
        }



        viewCommands.afterApply(showWeightDialogCommand);
        
    }

    @Override
    public void showHeightDialog(int height, int min, int max, boolean isMetric) {
        ProfileFragmentView$$State.ShowHeightDialogCommand showHeightDialogCommand = new ProfileFragmentView$$State
                .ShowHeightDialogCommand(height,min,max,isMetric);
        viewCommands.beforeApply(showHeightDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.showHeightDialog(height,min,max,isMetric);
        }



        viewCommands.afterApply(showHeightDialogCommand);
    }

    @Override
    public void setHeight(int height, int min, int max, boolean isMetric) {
        // This works like setWeight: a newly attached view receives only the last height, together
        // with its bounds and unit flag.
        ProfileFragmentView$$State.SetHeightCommand setHeightCommand = new ProfileFragmentView$$State.SetHeightCommand(height,min,max,isMetric);
        viewCommands.beforeApply(setHeightCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.setHeight(height,min,max,isMetric);
        }



        viewCommands.afterApply(setHeightCommand);
    }

    @Override
    public void showSaveDialog() {
        ProfileFragmentView$$State.ShowSaveDialogCommand showSaveDialogCommand = new ProfileFragmentView$$State.ShowSaveDialogCommand();
        viewCommands.beforeApply(showSaveDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.showSaveDialog();
        }



        viewCommands.afterApply(showSaveDialogCommand);

    }

    @Override
    public void onProfileChanged(int gender, double weight, double height) {
        // Weight and height are doubles here, not the ints used by setWeight and setHeight. The
        // command is AddToEndSingle, so only the latest gender, weight and height triple is kept
        // for replay.
        ProfileFragmentView$$State.OnProfileChangedCommand onProfileChangedCommand = new ProfileFragmentView$$State.OnProfileChangedCommand(gender,weight,height);
        viewCommands.beforeApply(onProfileChangedCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.onProfileChanged(gender,weight,height);
        }



        viewCommands.afterApply(onProfileChangedCommand);
    }

    @Override
    public void finishView() {
        // This is one-shot. If it is called while no view is attached, it waits in the queue and
        // runs once when a view attaches.
        FinishViewCommand finishViewCommand = new ProfileFragmentView$$State.FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.finishView();
        }



        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String message) {
        ProfileFragmentView$$State.ShowToastCommand showToastCommand = new ProfileFragmentView$$State.ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.showToast(message);
        }


        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int resId) {
        // The int overload needs its own command class, ShowToast1Command, because it stores a
        // resource id instead of text. Both toast commands use the tag showToast.
        ProfileFragmentView$$State.ShowToast1Command showToastResCommand = new ProfileFragmentView$$State.ShowToast1Command(resId);
        viewCommands.beforeApply(showToastResCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.showToast(resId);
        }


        viewCommands.afterApply(showToastResCommand);

    }

    @Override
    public void setProgressDialog(boolean show) {
        // This is one-shot, so a view attached after the call has been applied does not get the
        // last show or hide state from the queue.
        ProfileFragmentView$$State.SetProgressDialogCommand setProgressDialogCommand = new ProfileFragmentView$$State.SetProgressDialogCommand(show);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ProfileFragmentView mView : views) {
            mView.setProgressDialog(show);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * The command holds the array and the selected value. Its apply repeats the original call on a
     * given view, which is how the queue reaches views that attach later.
     */
    public class ShowGenderDialogCommand extends ViewCommand<ProfileFragmentView> {

        public final Integer[] genders;
        public final int selected;

        ShowGenderDialogCommand(Integer[] genders,int selected) {
            // The first argument is the command tag and the second is the strategy class that sets
            // its queue rule.
            super("showGenderDialog", OneExecutionStateStrategy.class);
            this.genders = genders;
            this.selected = selected;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.showGenderDialog(genders,selected);
        }
    }

    public class SetGenderCommand extends ViewCommand<ProfileFragmentView> {

        public final int gender;

        SetGenderCommand(int gender) {
            super("setGender", AddToEndSingleStrategy.class);
            this.gender = gender;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.setGender(gender);
        }
    }

    public class SetWeightCommand extends ViewCommand<ProfileFragmentView>{

        /**
         * These fields hold exactly the values passed to setWeight, so apply reproduces the
         * original call.
         */
        public final int weight,min,max;
        public final boolean isMetric;

        SetWeightCommand(int weight, int min, int max,boolean isMetric) {
            super("setWeight", AddToEndSingleStrategy.class);
            this.weight = weight;
            this.min = min;
            this.max = max;
            this.isMetric = isMetric;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.setWeight(weight,min,max,isMetric);
        }
    }

    public class ShowWeightDialogCommand extends ViewCommand<ProfileFragmentView> {

        public final int weight,min,max;
        public final boolean isMetric;

        ShowWeightDialogCommand(int weight, int min, int max,boolean isMetric) {
            super("showWeightDialog", OneExecutionStateStrategy.class);
            this.weight = weight;
            this.min = min;
            this.max = max;
            this.isMetric = isMetric;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.showWeightDialog(weight,min,max,isMetric);
        }
    }

    public class ShowHeightDialogCommand extends ViewCommand<ProfileFragmentView> {

        public final int height,min,max;
        public final boolean isMetric;

        ShowHeightDialogCommand(int height, int min, int max,boolean isMetric) {
            super("showHeightDialog", OneExecutionStateStrategy.class);
            this.height = height;
            this.min = min;
            this.max = max;
            this.isMetric = isMetric;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.showHeightDialog(height,min,max,isMetric);
        }
    }

    public class SetHeightCommand extends ViewCommand<ProfileFragmentView> {

        public final int height,min,max;
        public final boolean isMetric;

        SetHeightCommand(int height, int min, int max,boolean isMetric) {
            super("setHeight", AddToEndSingleStrategy.class);
            this.height = height;
            this.min = min;
            this.max = max;
            this.isMetric = isMetric;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.setHeight(height,min,max,isMetric);
        }
    }

    public class ShowSaveDialogCommand extends ViewCommand<ProfileFragmentView> {

        ShowSaveDialogCommand() {
            super("showSaveDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.showSaveDialog();
        }
    }

    /**
     * This command stores the doubles without rounding, so a replayed onProfileChanged passes the
     * same weight and height values that were first sent.
     */
    public class OnProfileChangedCommand extends ViewCommand<ProfileFragmentView> {

        public final int gender;
        public final double weight;
        public final double height;

        OnProfileChangedCommand(int gender, double weight, double height) {
            super("onProfileChanged", AddToEndSingleStrategy.class);
            this.gender = gender;
            this.weight = weight;
            this.height = height;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.onProfileChanged(gender,weight,height);
        }
    }
    
    public class FinishViewCommand extends ViewCommand<ProfileFragmentView> {

        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<ProfileFragmentView> {

        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.showToast(message);
        }
    }

    public class ShowToast1Command extends ViewCommand<ProfileFragmentView> {

        public final int messageRes;

        ShowToast1Command(int messageRes) {
            // It uses the same tag as ShowToastCommand. Under the one-shot strategy each command
            // is still delivered and removed on its own.
            super("showToast", OneExecutionStateStrategy.class);
            this.messageRes = messageRes;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.showToast(messageRes);
        }
    }

    public class SetProgressDialogCommand extends ViewCommand<ProfileFragmentView> {

        public final boolean show;

        SetProgressDialogCommand(boolean show) {
            // The show flag is stored as given. apply passes it straight to setProgressDialog,
            // with no check against the current dialog state.
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(ProfileFragmentView mProfileFragmentView) {
            mProfileFragmentView.setProgressDialog(show);
        }
    }
}
