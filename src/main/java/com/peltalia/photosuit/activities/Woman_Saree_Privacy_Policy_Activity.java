package com.peltalia.photosuit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.peltalia.photosuit.R;

/**
 * Shows the privacy policy text. The start screen finishes itself when it opens this one, so back
 * starts it again.
 */
public class Woman_Saree_Privacy_Policy_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_privacy_policy);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Woman_Saree_AppFirstActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}
