package com.peltalia.photosuit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.peltalia.photosuit.interfaces.Woman_Saree_Rateus_Dialog_Clicked;

/**
 * The rate-us prompt. Its counts and times live in the SharedPreferences "app_rater", which the
 * preview reads to decide whether to call it again: each showing counts a launch and stamps the
 * first launch time once; each choice stamps the launch time, and never and rate now each count
 * up, with the same default of 1 the preview reads when a count is missing.
 */
public class Woman_Saree_AppRater {

    public static void app_launched(final Context context, int layoutId, int neverId, int remindId, int rateId,
                                    final Woman_Saree_Rateus_Dialog_Clicked listener) {
        final SharedPreferences sp = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("total_launch_count", sp.getInt("total_launch_count", 0) + 1);
        if (sp.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", System.currentTimeMillis());
        }
        editor.apply();

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);

        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.edit().putInt("never_count", sp.getInt("never_count", 1) + 1)
                        .putLong("launch_date_time", System.currentTimeMillis()).apply();
                dialog.dismiss();
                listener.on_rate_clicked();
            }
        });

        dialog.findViewById(remindId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.edit().putLong("launch_date_time", System.currentTimeMillis()).apply();
                dialog.dismiss();
                listener.on_rate_clicked();
            }
        });

        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp.edit().putInt("rate_count", sp.getInt("rate_count", 1) + 1)
                        .putLong("launch_date_time", System.currentTimeMillis()).apply();
                dialog.dismiss();
                listener.on_rate_clicked();
                // Opened after the listener's screen so the market page shows on top of it.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Log.e("app_rater", "no market app " + e.getMessage());
                }
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        dialog.show();
    }
}
