/*
 * The home screen's suit strip uses it, and the home screen shows itemPath as the suit.
 */
package com.peltalia.photosuit.interfaces;

import java.util.ArrayList;

public interface Woman_Saree_On_Background_Click_of_Bg {
    void on_background_of_bg_clicked(ArrayList<String> arraylist, String itemPath, int position);
}
