package com.GalriNor.Pro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.NetworkInterface;

import model.AppState;

/**
 * Activation screen and launcher. It loads the saved login values into AppState, logs in with the
 * saved code or asks for one, and after a successful login opens live TV or the settings screen.
 */
public class LoginActivity extends AppCompatActivity {
    public EditText codeInput;
    public Button loginButton;
    public ProgressBar progressBar;
    public TextView statusText;
    public LinearLayout inputLayout;
    // Stored Base64-encoded behind a ten-character prefix, itself Base64-encoded
    public final String serverUrl = new String(Base64.decode(new String(Base64.decode("bWFnY2FtZXZpbGFIUjBjRG92TDJsd2RIWXVjMmhoY21sdVp6SmhiR3d1Ym1WME9qZzRNREU", Base64.DEFAULT)).substring(10), Base64.DEFAULT));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        codeInput = findViewById(R.id.login_code);
        loginButton = findViewById(R.id.login_button);
        progressBar = findViewById(R.id.login_progress);
        statusText = findViewById(R.id.login_status);
        inputLayout = findViewById(R.id.login_input_layout);

        // PlayerActivity reads its settings through these AppState fields, so they are set here
        // first.
        AppState.preferences = getSharedPreferences("settings", MODE_PRIVATE);
        AppState.editor = AppState.preferences.edit();
        // The MAC saved by the last login is reused, so the device keeps the same identity.
        AppState.macAddress = AppState.preferences.getString("mac", null);
        if (AppState.macAddress == null)
            AppState.macAddress = deviceMac();
        AppState.deviceModel = Build.MODEL;
        AppState.expirationDate = AppState.preferences.getString("expired_time", "");
        // "0" means no code: nothing saved yet, or logged out from the settings screen.
        AppState.activeCode = AppState.preferences.getString("active_code", "0");

        progressBar.setVisibility(View.GONE);
        loginButton.setOnClickListener(v -> {
            // The typed code replaces the active code in memory only; nothing is saved here.
            AppState.activeCode = codeInput.getText().toString();
            new LoginTask(this).execute();
        });
        // A saved code, or a restart after a lost session, logs in without asking.
        if (!"0".equals(AppState.activeCode) || AppState.rebooting) {
            inputLayout.setVisibility(View.GONE);
            new LoginTask(this).execute();
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            codeInput.requestFocus();
        }
    }

    /**
     * Called after a successful login: opens live TV when the "start to live" setting is on, or
     * after a restart, and the settings screen otherwise.
     */
    public final void nextActivity() {
        if (AppState.preferences.getBoolean("playerstart", false) || AppState.rebooting) {
            // Cleared so that later calls follow the "playerstart" setting again.
            AppState.rebooting = false;
            new StreamsLoadTask(this, 0).execute();
        } else {
            startActivity(new Intent(this, SettingActivity.class));
            // The login screen finishes so Back from settings does not return to it.
            finish();
        }
    }

    /**
     * The wired, else the wireless, hardware address as "AA:BB:…"; without one, the Android id.
     */
    private String deviceMac() {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth0");
            // Falls back to wlan0 when eth0 is absent or has no hardware address.
            if (networkInterface == null || networkInterface.getHardwareAddress() == null)
                networkInterface = NetworkInterface.getByName("wlan0");
            // If wlan0 is missing or has no address either, the resulting exception is caught and
            // the Android id is used.
            byte[] address = networkInterface.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < address.length; i++) {
                // %02X prints a byte as two unsigned hex digits, e.g. bytes 0x00, 0x1A, 0xAB give
                // "00:1A:AB".
                sb.append(String.format(i == 0 ? "%02X" : ":%02X", address[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Without an Android id either, the identity is the empty string.
            return androidId != null ? androidId : "";
        }
    }
}
