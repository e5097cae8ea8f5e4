package com.peltalia.photosuit.activities;

import android.support.v7.app.AppCompatActivity;

public class Woman_Saree_My_Creation_Activity extends AppCompatActivity {
    public static void hiderecycle() {
    }
}
