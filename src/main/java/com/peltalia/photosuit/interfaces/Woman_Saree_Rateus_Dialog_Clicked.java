package com.peltalia.photosuit.interfaces;


/**
 * The rate-us dialog calls it after any of its three buttons dismisses it.
 */
public interface Woman_Saree_Rateus_Dialog_Clicked {
    void on_rate_clicked();
}
