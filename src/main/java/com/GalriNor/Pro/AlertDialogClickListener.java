/*
 * Handles the buttons of the alert dialogs that LoginTask builds after a login reply, with the
 * mode given at construction picking the action. Every mode dismisses the dialog first. It then
 * either moves the login activity on with nextActivity, finishes it, or opens a URL and finishes
 * it. The URL is either AppState.alertUrl or a store details page built from the app's package
 * name.
 */
package com.GalriNor.Pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import model.AppState;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LoginTask task;

    public AlertDialogClickListener(LoginTask loginTask, int mode) {
        this.mode = mode;
        this.task = loginTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                // Mode 0 is the OK button of alert type 1, so a login status of 1 continues into
                // the app and any other status closes the login activity.
                if (AppState.status == 1) {
                    this.task.activity.nextActivity();
                    return;
                } else {
                    this.task.activity.finish();
                    return;
                }
            case 1:
                dialog.dismiss();
                this.task.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppState.alertUrl)));
                this.task.activity.finish();
                return;
            case 2:
                dialog.dismiss();
                this.task.activity.nextActivity();
                return;
            case 3:
                dialog.dismiss();
                this.task.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.task.activity.getPackageName())));
                this.task.activity.finish();
                return;
            case 4:
                dialog.dismiss();
                this.task.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppState.alertUrl)));
                this.task.activity.finish();
                return;
            default:
                dialog.dismiss();
                this.task.activity.nextActivity();
                return;
        }
    }
}
