/*
 * Hosts the game on Android: onCreate builds the sign-in, billing, video-ad, Facebook, analytics
 * and voice helpers and stores the activity in sharedAppActivity so static code can reach the
 * running instance. Lifecycle calls are forwarded to the helpers that need them. Activity results
 * go to billing first and reach the other consumers only when billing does not claim them.
 */
package com.telvadex.mypet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;

public class AppActivity extends Activity implements VoiceListener {
    /**
     * Set in onCreate, so it holds the most recently created instance.
     */
    static AppActivity sharedAppActivity;
    static CallbackManager callbackManager;

    GameHelper mHelper;
    IABHelper mIABHelper;
    VideoAdHelper mVideoAdHelper;
    private MVoiceManager mVoiceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedAppActivity = this;

        mHelper = new GameHelper();
        mIABHelper = new IABHelper();
        mVideoAdHelper = new VideoAdHelper();

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        new GAManager();

        // The activity is also the voice listener, so detection events come back to onVoiceDetect.
        mVoiceManager = new MVoiceManager(this);
        mVoiceManager.setListener(this);
        Log.i("AppActivity", "created: sign-in, billing, video ads, Facebook, analytics and voice helpers made");
    }

    GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    void startRecord() {
        mVoiceManager.startVoiceDetect();
    }

    void stopRecord() {
        mVoiceManager.stopVoiceDetect();
    }

    @Override
    public void onVoiceDetect(boolean stopVoice) {
        Log.i("AppActivity", stopVoice ? "listening" : "recording");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoAdHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoAdHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        // Billing is released before super.onDestroy tears the activity down.
        mIABHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that billing claims stops here. Any other result is passed to the superclass,
        // the Facebook callback manager and GPGHelper, in that order.
        if (!mIABHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
            GPGHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        BHUtils.onBackPressed();
    }
}
