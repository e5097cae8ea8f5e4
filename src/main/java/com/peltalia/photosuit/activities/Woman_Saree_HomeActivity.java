package com.peltalia.photosuit.activities;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class Woman_Saree_HomeActivity extends AppCompatActivity {
    public static final int RC_STORAGE_PERM = 123;
    public static ArrayList<Woman_Saree_FingerView> viewsList = new ArrayList<>();
    public static int selectedPos = -1;
}
