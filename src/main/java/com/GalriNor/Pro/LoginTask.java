/*
 * Runs the activation-code login for LoginActivity as an AsyncTask. onPreExecute locks the input
 * and shows progress, and doInBackground fetches the server's reply as text. onPostExecute parses
 * that reply into shared AppState fields, saves the activation through AppState.editor on success,
 * then shows an alert or moves on. AppState.status is the result that AlertDialogClickListener
 * also reads: it is -1 while a request runs and then holds what the server sent.
 */
package com.GalriNor.Pro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import model.AppState;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<String, String, Boolean> {
    public final LoginActivity activity;
    public String responseBody;
    public JSONObject response;
    /**
     * Set to 1 when a reply arrives and cleared only on a successful login, so a value of 1 after
     * parsing shows the code input layout again.
     */
    public int status;

    public LoginTask(LoginActivity loginActivity) {
        this.activity = loginActivity;
        this.status = 0;
    }

    @Override
    public final void onPreExecute() {
        this.activity.codeInput.setEnabled(false);
        this.activity.loginButton.setEnabled(false);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.statusText.setText(this.activity.getResources().getString(R.string.activating));
        this.activity.codeInput.requestFocus();
        // Marks a request in progress; the alert and navigation step in onPostExecute is skipped
        // while the status is still -1.
        AppState.status = -1;
    }

    @Override
    public final Boolean doInBackground(String... params) {
        StringBuilder sb = new StringBuilder();
        // The query carries the active code, the upper-cased MAC address and the device model, all
        // read from AppState when the task runs.
        sb.append("code=");
        sb.append(AppState.activeCode);
        sb.append("&mac=");
        sb.append(AppState.macAddress.toUpperCase());
        sb.append("&model=");
        sb.append(AppState.deviceModel);
        this.responseBody = HttpHelper.get(this.activity.serverUrl + "/android/login?" + sb.toString());
        try {
            return Boolean.valueOf(true);
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        try {
            // Focus returns to the code input one second later, whatever the reply turns out to
            // be.
            new Handler().postDelayed(() -> this.activity.codeInput.requestFocus(), 1000);
            this.status = 1;
            this.response = new JSONObject(this.responseBody);
            AppState.status = this.response.getInt("status");
            if (this.response.has("status")) {
                AppState.status = this.response.getInt("status");
                if (this.response.has("msg")) {
                    AppState.message = this.response.getString("msg");
                    // A message containing this fixed marker text is replaced with the app's
                    // suspend_msg string.
                    if (AppState.message.contains("Abonnement Suspendu")) {
                        AppState.message = this.activity.getString(R.string.suspend_msg);
                    }
                }
                if (this.response.has("alert")) {
                    // Once the alert key is present, all four alert keys are read with getString
                    // or getInt, which throw if one is absent.
                    AppState.alertType = this.response.getInt("alert");
                    AppState.alertTitle = this.response.getString("alertTitle");
                    AppState.alertMessage = this.response.getString("alertMsg");
                    AppState.alertUrl = this.response.getString("alertUrl");
                } else {
                    // With no alert key the type is 0, which leads to plain navigation below.
                    AppState.alertType = 0;
                }
                if (AppState.status == 1) {
                    // A successful login stores the fixed version number, the code and expiry from
                    // the reply and the local MAC, then commit writes them synchronously.
                    AppState.editor.putInt("version", 38);
                    AppState.editor.putString("active_code", this.response.getString("code"));
                    AppState.editor.putString("mac", AppState.macAddress);
                    AppState.editor.putString("expired_time", this.response.getString("expire"));
                    AppState.editor.commit();
                    if (!"1111111111111111".equals(AppState.activeCode)) {
                        AppState.message = this.activity.getString(R.string.welcome_msg) + " " + this.response.getString("expire");
                    }
                    // Clearing the flag keeps the input layout hidden after success, and the code,
                    // hash and expiry kept in AppState are taken from the reply.
                    this.status = 0;
                    AppState.activeCode = this.response.getString("code");
                    AppState.hash = this.response.getString("hash");
                    AppState.expirationDate = this.response.getString("expire");
                }
            }
            // Type 1 gives an OK button. Type 2 gives Open, plus Cancel when logged in. Type 3
            // gives Update, Download when a URL is set, and Cancel when logged in. With no alert,
            // a logged-in user goes straight on.
            if (AppState.status != -1) {
                if (AppState.alertType == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(AppState.alertTitle);
                    dialog.setMessage(AppState.alertMessage);
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new AlertDialogClickListener(this, 0));
                    dialog.show();
                } else if (AppState.alertType == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(AppState.alertTitle);
                    dialog.setMessage(AppState.alertMessage);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Open", new AlertDialogClickListener(this, 1));
                    if (AppState.status == 1) {
                        // Cancel is offered only after a successful login because its handler
                        // continues into the app; otherwise Open is the only way out.
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new AlertDialogClickListener(this, 2));
                    }
                    dialog.show();
                } else if (AppState.alertType == 3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(AppState.alertTitle);
                    dialog.setMessage(AppState.alertMessage);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Update", new AlertDialogClickListener(this, 3));
                    if (AppState.alertUrl != null) {
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Download", new AlertDialogClickListener(this, 4));
                    }
                    if (AppState.status == 1) {
                        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel", new AlertDialogClickListener(this, 5));
                    }
                    dialog.show();
                } else if (AppState.status == 1) {
                    this.activity.nextActivity();
                }
            }
            if (this.status == 1) {
                this.activity.inputLayout.setVisibility(View.VISIBLE);
                this.activity.codeInput.requestFocus();
                this.status = 0;
            }
            this.activity.statusText.setText(AppState.message);
            this.activity.codeInput.setEnabled(true);
            this.activity.loginButton.setEnabled(true);
            this.activity.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
