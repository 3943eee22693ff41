package com.draletor.group.mountsummer.utilclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for the "com.proict.llc.imsbdmlogin" action. SplashScreen creates it; nothing registers
 * it or sends that action.
 */
public class BDMReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs the action; receiving it has no other effect.
        Log.e("BDMReciever", intent.getAction());
    }
}
