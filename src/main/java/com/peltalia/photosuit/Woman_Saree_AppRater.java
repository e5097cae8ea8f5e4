package com.peltalia.photosuit;

import android.content.Context;

import com.peltalia.photosuit.interfaces.Woman_Saree_Rateus_Dialog_Clicked;

public class Woman_Saree_AppRater {
    public static void app_launched(Context context, int layoutId, int neverId, int remindId, int rateId,
                                    Woman_Saree_Rateus_Dialog_Clicked listener) {
    }
}
