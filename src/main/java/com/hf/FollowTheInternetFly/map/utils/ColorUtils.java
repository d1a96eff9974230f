/*
 * Turns a palette colour name, or failing that an airspace type, into RGB components, and packs
 * them with an alpha into Android colour ints for fills and strokes. The three maps share keys, so
 * one name yields matching R, G and B. When no name is given, each getter falls back to a fixed
 * colour chosen by the airspace type string.
 */
package com.hf.FollowTheInternetFly.map.utils;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class ColorUtils {

    public static final String COLOR = "color";
    public static final String TRANS = "trans";
    public static final String RED = "red";
    public static final String LAVENDER = "lavender";
    public static final String ORANGE = "orange";
    public static final String VIOLET = "violet";
    public static final String YELLOW = "yellow";
    public static final String BLUE = "blue";
    public static final String GREEN = "green";
    public static final String CYAN = "cyan";
    public static final String TRANS_50 = "50";
    public static final String TRANS_15 = "15";
    public static final String TRANS_35 = "35";
    public static final String TRANS_0 = "0";
    public static final String TYPE = "type";
    public static final String ISDRAW = "isDraw";

    /**
     * Keyed by the colour-name constants above and filled once in the static block; RMap, GMap and
     * BMap hold the red, green and blue channels.
     */
    private static Map<String, Integer> RMap = new HashMap<>();
    private static Map<String, Integer> GMap = new HashMap<>();
    private static Map<String, Integer> BMap = new HashMap<>();

    static {
        //给定调色板
        RMap.put(RED, 213);
        GMap.put(RED, 0);
        BMap.put(RED, 0);

        RMap.put(LAVENDER, 240);
        GMap.put(LAVENDER, 106);
        BMap.put(LAVENDER, 245);
        //橙色
        RMap.put(ORANGE, 215);
        GMap.put(ORANGE, 96);
        BMap.put(ORANGE, 0);
        //紫色
        RMap.put(VIOLET, 191);
        GMap.put(VIOLET, 107);
        BMap.put(VIOLET, 244);
        //黄色
        RMap.put(YELLOW, 246);
        GMap.put(YELLOW, 187);
        BMap.put(YELLOW, 66);
        //蓝色
        RMap.put(BLUE, 0);
        GMap.put(BLUE, 104);
        BMap.put(BLUE, 183);
        //绿色
        RMap.put(GREEN, 140);
        GMap.put(GREEN, 193);
        BMap.put(GREEN, 82);
        //青色
        RMap.put(CYAN, 72);
        GMap.put(CYAN, 207);
        BMap.put(CYAN, 173);
    }

    public static int getR(String color, String spaceType) {
        int r = 0;
        if (color != null && !color.isEmpty()) {
            r = RMap.get(color);
        } else {
            // The fallbacks reuse palette entries: circular airspace gets BLUE (0, 104, 183),
            // distance ring gets ORANGE (215, 96, 0), and polygon airspace gets RED (213, 0, 0);
            // any other type leaves 0.
            switch (spaceType) {
                case "圆形空域":
                    r = 0;
                    break;
                case "距离环":
                    r = 215;
                    break;
                case "多边形空域":
                    r = 213;
                    break;
            }
        }
        return r;
    }

    public static int getG(String color, String spaceType) {
        int g = 0;
        if (color != null && !color.isEmpty()) {
            g = GMap.get(color);
        } else {
            // Same type fallbacks as getR, here giving the green channel.
            switch (spaceType) {
                case "圆形空域":
                    g = 104;
                    break;
                case "距离环":
                    g = 96;
                    break;
                case "多边形空域":
                    g = 0;
                    break;
            }
        }
        return g;
    }

    public static int getB(String color, String spaceType) {
        int b = 0;
        if (color != null && !color.isEmpty()) {
            b = BMap.get(color);
        } else {
            // Same type fallbacks as getR, here giving the blue channel.
            switch (spaceType) {
                case "圆形空域":
                    b = 183;
                    break;
                case "距离环":
                    b = 0;
                    break;
                case "多边形空域":
                    b = 0;
                    break;
            }
        }
        return b;
    }

    public static int getFillColor(String trans, String color, String spaceType) {
        // Alpha comes from the transparency percentage, while the RGB choice is shared with
        // getStorkeColor, so a fill and its outline match in hue.
        return Color.argb(getTrans(trans), getR(color, spaceType), getG(color, spaceType), getB(color, spaceType));
    }

    public static int getStorkeColor(String color, String spaceType) {
        // Alpha 255 makes the outline fully opaque whatever the fill transparency.
        return Color.argb(255, getR(color, spaceType), getG(color, spaceType), getB(color, spaceType));
    }

    public static int getTrans(String trans) {
        int i;
        if (trans != null && !trans.isEmpty()) {
            int tran = Integer.parseInt(trans);
            // Maps a percentage to 0–255 with integer division: "50" gives 12750 / 100 = 127, "15"
            // gives 38, "35" gives 89 and "0" gives 0.
            i = tran * 255 / 100;
        } else {
            // A missing value gives 89, the same alpha as "35".
            i = 89;
        }
        return i;
    }
}
