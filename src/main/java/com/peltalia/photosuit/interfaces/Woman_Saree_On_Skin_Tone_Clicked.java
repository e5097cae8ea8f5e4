/*
 * A one-method callback that receives a position and a colorIs string.
 */
package com.peltalia.photosuit.interfaces;


public interface Woman_Saree_On_Skin_Tone_Clicked {
    void on_skin_color_clicked(int position, String colorIs);
}
