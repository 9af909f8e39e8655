/*
 * Wraps one ActivityResultLauncher, registered at construction, together with a single replaceable
 * callback. launch stores the callback and then starts the launcher. The registered lambda
 * forwards each result to whichever callback was stored last.
 */
package com.tellezo.photoresizer.utils;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * An activity result launcher that takes its callback at launch time, so one registration (made
 * while the caller is created) serves every start.
 */
public class BetterActivityResult<Input, Result> {

    public static BetterActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        // StartActivityForResult takes an Intent and returns an ActivityResult carrying the result
        // code and data.
        return new BetterActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }

    private final ActivityResultLauncher<Input> launcher;
    /**
     * Only one callback is held, so a second launch before the first result arrives replaces the
     * first callback.
     */
    private OnActivityResult<Result> onActivityResult;

    private BetterActivityResult(ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        launcher = caller.registerForActivityResult(contract, result -> {
            // A result for which this instance made no launch, as after the activity is recreated,
            // finds no callback and is dropped.
            if (onActivityResult != null) {
                onActivityResult.onActivityResult(result);
            }
        });
    }

    public void launch(Input input, OnActivityResult<Result> callback) {
        onActivityResult = callback;
        launcher.launch(input);
    }
}
