package com.peltalia.photosuit.activities;

import android.support.v7.app.AppCompatActivity;

public class Woman_Saree_Privacy_Policy_Activity extends AppCompatActivity {
}
