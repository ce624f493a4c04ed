/*
 * Receives a broadcast whose data is an image URI and hands that URI to NewItemsHelper; a
 * broadcast without a data URI is ignored.
 */
package com.obvevex.photos.new_items.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.newitems.NewItemsHelper;

public class NewPictureEventBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("LEVLOG", "onReceive");

        Uri imageUri = intent.getData();

        if (imageUri != null) {
            NewItemsHelper.processNewFile(context, imageUri);
        }
    }

}
