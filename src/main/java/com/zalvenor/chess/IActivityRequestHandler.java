/*
 * Callback through which the game asks the host platform to show or hide ads.
 */
package com.zalvenor.chess;

public interface IActivityRequestHandler {
        public void showAds(boolean show); 
}
