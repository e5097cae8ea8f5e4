/*
 * My Creation uses it to open the clicked image's path in the preview.
 */
package com.peltalia.photosuit.interfaces;


public interface Woman_Saree_On_Click_of_My_Creation {
    void on_click_of_position(String path);
}
