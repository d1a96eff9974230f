/*
 * Pairs a point marker with a text marker as a DrawShape so both are shown, hidden and removed
 * together.
 */
package com.hf.FollowTheInternetFly.draw;

import com.amap.api.maps.model.Marker;

public class DotAirea implements DrawShape {

    private boolean isShowText = false;

    private Marker marker;

    private Marker text;

    public DotAirea(Marker marker, Marker text) {
        this.marker = marker;
        this.text = text;
    }

    @Override
    public void removeAirea() {
        marker.remove();
        text.remove();
    }

    @Override
    public void updateShowState(boolean isShow) {
        marker.setVisible(isShow);
        // Hiding the point also hides the label; showing it restores the label only if the stored
        // text flag is true.
        if (marker.isVisible()) {
            text.setVisible(isShowText);
        } else {
            text.setVisible(isShow);
        }
    }

    @Override
    public void updateTextState(boolean isShowText) {
        this.isShowText = isShowText;
        if (marker.isVisible())
            text.setVisible(isShowText);
    }
}
