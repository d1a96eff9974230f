/*
 * Wraps a map circle and its text marker as a DrawShape so they are shown, hidden and removed
 * together.
 */
package com.hf.FollowTheInternetFly.draw;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

public class CircleAirea implements DrawShape {

    private boolean isShowText = false;

    private Circle circle;

    private Marker text;

    public CircleAirea(Circle circle, Marker text) {
        this.circle = circle;
        this.text = text;
    }

    @Override
    public void removeAirea() {
        circle.remove();
        text.remove();
    }

    @Override
    public void updateShowState(boolean isShow) {
        circle.setVisible(isShow);
        // When the circle reports visible, the label follows the stored text flag; otherwise it
        // also gets isShow, so it goes hidden with the circle.
        if (circle.isVisible()) {
            text.setVisible(isShowText);
        } else {
            text.setVisible(isShow);
        }
    }

    @Override
    public void updateTextState(boolean isShowText) {
        this.isShowText = isShowText;
        if (circle.isVisible())
            text.setVisible(isShowText);
    }
}
