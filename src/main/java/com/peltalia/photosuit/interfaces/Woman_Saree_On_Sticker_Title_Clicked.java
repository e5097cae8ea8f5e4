/*
 * A one-method callback that receives a list, a position and a title.
 */
package com.peltalia.photosuit.interfaces;

import java.util.ArrayList;

public interface Woman_Saree_On_Sticker_Title_Clicked {
    void on_title_sticker_clicked(ArrayList<String> arrylist, int position, String title);
}
