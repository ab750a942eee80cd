/*
 * Receives a wheel view's scroll start, item selection, scroll delta changes and scroll end with
 * its final position.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;

public interface WheelChangeListener {
    public void onScrollingStarted(WheelView wheel);

    public void onItemSelected(WheelView wheel, int position);

    public void onScrollingChanged(WheelView wheel, int delta);

    public void onScrollingFinished(WheelView wheel, int position);
}
