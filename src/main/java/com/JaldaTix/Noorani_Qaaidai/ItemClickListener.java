package com.JaldaTix.Noorani_Qaaidai;

import android.view.View;

// Listener for clicks on grid items

public interface ItemClickListener {
    /**
     * Receives the adapter position of the tapped item and its view.
     */
    void onItemClick(int position, View view);
}
