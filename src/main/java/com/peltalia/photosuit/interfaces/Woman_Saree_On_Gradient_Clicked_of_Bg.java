/*
 * A one-method callback that receives a drawable resource id as an int.
 */
package com.peltalia.photosuit.interfaces;


public interface Woman_Saree_On_Gradient_Clicked_of_Bg {
    void on_clicked_of_gradient_bg(int drawableId);
}
