/*
 * Groups several map circles with one text marker as a DrawShape. Showing, hiding and removal act
 * on every circle, and the label follows a stored text flag only while the circles are visible.
 */
package com.hf.FollowTheInternetFly.draw;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class DistanceRingAirea implements DrawShape{

    private boolean isShowText = false;

    private List<Circle> circles;

    private Marker text;

    public DistanceRingAirea(List<Circle> circles, Marker text) {
        this.circles = circles;
        this.text = text;
    }

    @Override
    public void removeAirea() {
        for (Circle circle: circles)
            circle.remove();
        text.remove();
    }

    @Override
    public void updateShowState(boolean isShow) {
        for (Circle circle: circles)
            circle.setVisible(isShow);
        // All circles were just set alike, so the first stands for the group; the list needs at
        // least one circle or get(0) throws.
        if (circles.get(0).isVisible()) {
            text.setVisible(isShowText);
        } else {
            text.setVisible(isShow);
        }
    }

    @Override
    public void updateTextState(boolean isShowText) {
        this.isShowText = isShowText;
        if (circles.get(0).isVisible())
            text.setVisible(isShowText);
    }
}
