/*
 * Stands between ContactUsPresenter and any attached ContactUsView. Each method wraps its
 * arguments in a command, registers it with viewCommands, forwards the call to every attached
 * view, then reports it applied. All commands here use OneExecutionStateStrategy: with no view
 * attached, the method returns after beforeApply and the command waits to run once on the next
 * view; with a view, afterApply removes it so it is not replayed.
 */
package com.teldebex.prt.ui.activities.contact_us;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ContactUsView$$State extends moxy.viewstate.MvpViewState<ContactUsView> implements ContactUsView {

    @Override
    public void setUserName(String userName) {
        SetUserNameCommand setUserNameCommand = new SetUserNameCommand(userName);
        // Queueing before the view check is what lets a call made while no view is attached
        // survive until one attaches.
        viewCommands.beforeApply(setUserNameCommand);

        if (hasNotView()) {
            return;
        }

        // Several views can be attached at once, and each gets the same call in turn.
        for (ContactUsView view : views) {
            view.setUserName(userName);
        }

        // Reached only after the views ran the call; under this strategy it drops the command so a
        // later attach does not repeat it.
        viewCommands.afterApply(setUserNameCommand);
    }

    @Override
    public void requestFocusOnMessage() {
        RequestFocusOnMessageCommand requestFocusOnMessageCommand = new RequestFocusOnMessageCommand();
        viewCommands.beforeApply(requestFocusOnMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.requestFocusOnMessage();
        }

        viewCommands.afterApply(requestFocusOnMessageCommand);
    }

    @Override
    public void requestFocusOnName() {
        RequestFocusOnNameCommand requestFocusOnNameCommand = new RequestFocusOnNameCommand();
        viewCommands.beforeApply(requestFocusOnNameCommand);

        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.requestFocusOnName();
        }

        viewCommands.afterApply(requestFocusOnNameCommand);
    }

    @Override
    public void sendMail(String name, String message) {
        // A sendMail issued with no view is kept and replayed once, so the mail chooser opens when
        // the activity next attaches rather than being lost.
        SendMailCommand sendMailCommand = new SendMailCommand(name, message);
        viewCommands.beforeApply(sendMailCommand);

        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.sendMail(name, message);
        }

        viewCommands.afterApply(sendMailCommand);
    }

    @Override
    public void finishView() {
        FinishViewCommand finishViewCommand = new FinishViewCommand();
        viewCommands.beforeApply(finishViewCommand);

        // A finish requested with no view attached runs once on the next attach and closes the
        // activity then.
        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.finishView();
        }

        viewCommands.afterApply(finishViewCommand);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void showToast(int resId) {
        // The resource-id overload uses ShowToast1Command, separate from ShowToastCommand for
        // text, though both carry the tag showToast.
        ShowToast1Command showToast1Command = new ShowToast1Command(resId);
        viewCommands.beforeApply(showToast1Command);

        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.showToast(resId);
        }

        viewCommands.afterApply(showToast1Command);
    }

    @Override
    public void setProgressDialog(boolean visible) {
        SetProgressDialogCommand setProgressDialogCommand = new SetProgressDialogCommand(visible);
        viewCommands.beforeApply(setProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ContactUsView view : views) {
            view.setProgressDialog(visible);
        }

        viewCommands.afterApply(setProgressDialogCommand);
    }

    /**
     * Each command class keeps the call's arguments in final fields and replays the matching view
     * method in apply. The string passed to super is the command's tag and the class is its
     * strategy.
     */
    public class SetUserNameCommand extends ViewCommand<ContactUsView> {
        public final String userName;

        SetUserNameCommand(String userName) {
            super("setUserName", OneExecutionStateStrategy.class);
            this.userName = userName;
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.setUserName(userName);
        }
    }

    /**
     * Focus commands carry no data, so only the call itself is replayed.
     */
    public class RequestFocusOnMessageCommand extends ViewCommand<ContactUsView> {
        RequestFocusOnMessageCommand() {
            super("requestFocusOnMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.requestFocusOnMessage();
        }
    }

    public class RequestFocusOnNameCommand extends ViewCommand<ContactUsView> {
        RequestFocusOnNameCommand() {
            super("requestFocusOnName", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.requestFocusOnName();
        }
    }

    public class SendMailCommand extends ViewCommand<ContactUsView> {
        public final String name;
        public final String message;

        SendMailCommand(String name, String message) {
            super("sendMail", OneExecutionStateStrategy.class);
            this.name = name;
            this.message = message;
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.sendMail(name, message);
        }
    }

    public class FinishViewCommand extends ViewCommand<ContactUsView> {
        FinishViewCommand() {
            super("finishView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.finishView();
        }
    }

    public class ShowToastCommand extends ViewCommand<ContactUsView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.showToast(message);
        }
    }

    public class ShowToast1Command extends ViewCommand<ContactUsView> {
        public final int resId;

        ShowToast1Command(int resId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.resId = resId;
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.showToast(resId);
        }
    }

    /**
     * Progress dialog visibility also uses one-shot delivery, so a pending show or hide is applied
     * once to the next view that attaches.
     */
    public class SetProgressDialogCommand extends ViewCommand<ContactUsView> {
        public final boolean visible;

        SetProgressDialogCommand(boolean visible) {
            super("setProgressDialog", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ContactUsView mvpView) {
            mvpView.setProgressDialog(visible);
        }
    }

}
