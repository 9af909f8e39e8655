/*
 * Records that the user accepted the disclosure and hands over to the home screen. Nothing is
 * saved unless the accept button is tapped, so any other way out leaves the acceptance false.
 */
package com.tellezo.photoresizer.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellezo.photoresizer.Make_Buttons_Activity;
import com.tellezo.photoresizer.R;
import com.tellezo.photoresizer.utils.AppPref;

/**
 * Tells what the app does with the user's photos. Accept stores the acceptance and opens the home
 * screen; back closes it without accepting.
 */
public class DisclosureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclosure_activity);
        findViewById(R.id.btn_accept).setOnClickListener(view -> {
            AppPref.setIsTermsAccept(this, true);
            // CLEAR_TOP finishes whatever sits above a home screen already in the task. finish()
            // then closes this screen whether or not home was already there.
            startActivity(new Intent(this, Make_Buttons_Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
