/*
 * Pairs a map polygon with a text marker as a DrawShape, so both are shown, hidden and removed
 * together.
 */
package com.hf.FollowTheInternetFly.draw;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;

public class PolygonAirea implements DrawShape{

    /**
     * Last requested label state, reapplied by updateShowState when the polygon becomes visible.
     */
    private boolean isShowText = false;

    private Polygon polygon;

    private Marker text;

    public PolygonAirea(Polygon polygon, Marker text) {
        this.polygon = polygon;
        this.text = text;
    }

    @Override
    public void removeAirea() {
        polygon.remove();
        text.remove();
    }

    @Override
    public void updateShowState(boolean isShow) {
        polygon.setVisible(isShow);
        if (polygon.isVisible()) {
            text.setVisible(isShowText);
        } else {
            text.setVisible(isShow);
        }
    }

    @Override
    public void updateTextState(boolean isShowText) {
        this.isShowText = isShowText;
        // While the polygon is hidden, only the flag is stored and the label stays hidden.
        if (polygon.isVisible())
            text.setVisible(isShowText);
    }
}
