package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Facebook's callback manager: it hands the result of an activity started for a
 * registered callback to that callback, onSuccess for RESULT_OK and onCancel otherwise.
 */
public class CallbackManager {
    private final Map<Integer, FacebookCallback<Sharer.Result>> mCallbacks = new HashMap<Integer, FacebookCallback<Sharer.Result>>();

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
        mCallbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Sharer.Result> callback = mCallbacks.get(requestCode);
        if (callback == null)
            return false;
        if (resultCode == Activity.RESULT_OK)
            callback.onSuccess(new Sharer.Result());
        else
            callback.onCancel();
        return true;
    }
}
