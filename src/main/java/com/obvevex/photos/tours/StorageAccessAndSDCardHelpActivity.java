package com.obvevex.photos.tours;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.base.BaseActivity;
import app.storage.StorageAccessHelper;

/**
 * Explains how to grant write access to a removable SD card and opens the system folder picker.
 * The chosen tree uri is saved by StorageAccessHelper.saveSdCardUri. The view is built in code.
 */
public class StorageAccessAndSDCardHelpActivity extends BaseActivity {
    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 42;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("SD card access");

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView steps = new TextView(this);
        steps.setText("To let the app write to your SD card:\n"
                + "1. Tap the button below.\n"
                + "2. In the picker, choose your SD card (open the menu if it is not listed).\n"
                + "3. Stay in its top folder and tap \"Select\" or \"Allow\".");
        layout.addView(steps);

        Button openButton = new Button(this);
        openButton.setText("Choose SD card");
        openButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_OPEN_DOCUMENT_TREE));
        layout.addView(openButton);

        setContentView(layout);
    }

    /**
     * Only a confirmed pick is saved; the screen then closes. A cancelled pick leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_DOCUMENT_TREE && resultCode == RESULT_OK) {
            StorageAccessHelper.saveSdCardUri(this, data);
            finish();
        }
    }
}
