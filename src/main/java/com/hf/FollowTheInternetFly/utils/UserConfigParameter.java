/*
 * Holds the global user unit settings and turns raw numeric strings into display text in the
 * chosen unit. setUserConfig must run before any get…Desc call, since each one switches on a
 * userConfig field. Input is parsed with Double.parseDouble and formatted through
 * MathUtil.getFormatedDouble. jwd, and its parts getDegree, getMinute and getSecond, split decimal
 * degrees into degrees, minutes and seconds via getdPoint. convertToAngle reads such a string
 * back.
 */
package com.hf.FollowTheInternetFly.utils;

import com.hf.FollowTheInternetFly.bean.UserConfig;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserConfigParameter {
    public static UserConfig userConfig;
    public static boolean hasNewVersion = false;

    public static void setUserConfig(UserConfig userConfig) {
        UserConfigParameter.userConfig = userConfig;
    }

    public static void changeNewVersion() {
        UserConfigParameter.hasNewVersion = true;
    }

    public static String getSpeedDesc(String sourceUnit) {
        String desc;
        // The source is treated as km/h: a factor of 0.54 gives knots and 0.62 gives miles per
        // hour, so "100" becomes about 54 kts before formatting to 2 places. An unknown code
        // appends km/h to the unparsed text.
        switch (userConfig.getSpeed()) {
            case Speed.KTS:
                desc = MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit) * 0.54), 2) + "kts";
                break;
            case Speed.MILE_HOUR:
                desc = MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit) * 0.62), 2) + "mi/h";
                break;
            case Speed.KM_HOUR:
                desc = MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit)), 2) + "km/h";
                break;
            default:
                desc = sourceUnit + "km/h";
        }
        return desc;
    }

    public static String getSealLevelDesc(String sourceUnit) {
        String desc;
        // Metres times 3.28 gives feet. Unlike speed and distance, the default branch still parses
        // and formats as metres, so non-numeric input throws NumberFormatException here.
        switch (userConfig.getSeaLevel()) {
            case SeaLevel.FEET:
                desc = MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit) * 3.28), 2) + "ft";
                break;
            case SeaLevel.METRES:
                desc = MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit)), 2) + "m";
                break;
            default:
                desc = MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit)), 2) + "m";
        }
        return desc;
    }

    public static String getDistanceDesc(String sourceUnit) {
        String desc;
        // Kilometres times 0.62 gives miles. An unknown code appends km to the raw text.
        switch (userConfig.getDistance()) {
            case Distance.MILE:
                desc =  MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit) * 0.62), 2) + "mi";
                break;
            case Distance.KM:
                desc =  MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit)), 2) + "km";
                break;
            default:
                desc =  sourceUnit + "km";
        }
        return desc;
    }


    public static String getLatLngDesc(String sourceUnit) {
        String desc;
        // DEGREE gives a degree-minute-second string through jwd, and DECIMAL gives four places.
        // An unknown code appends ° to the raw text.
        switch (userConfig.getLonggitudeLatitude()) {
            case LatitudeLongitude.DEGREE:
                desc = jwd(Double.parseDouble(sourceUnit));
                break;
            case LatitudeLongitude.DECIMAL:
                desc =  MathUtil.getFormatedDouble((Double.parseDouble(sourceUnit)), 4) + "°";
                break;
            default:
                desc =  sourceUnit + "°";
        }
        return desc;
    }

    /**
     * Returns the fractional part of data, computed in BigDecimal from its decimal string so that
     * 12.5 yields exactly 0.5, rounded half-up at 10 places. Casting to int truncates toward zero,
     * so a negative input gives a negative fraction; callers pass absolute values.
     */
    private static double getdPoint(double data) {
        int fInt = (int) data;
        String temp = Double.toString(data);
        BigDecimal b1 = new BigDecimal(temp);
        temp = Integer.toString(fInt);
        BigDecimal b2 = new BigDecimal(temp);
        return b1.subtract(b2).setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String jwd(double num) {
        // Works on the absolute value and adds a minus sign afterwards. Minutes and seconds are
        // floored, not rounded. Example: 10.5 gives fraction 0.5, then 30 minutes and 0 seconds,
        // so "10°30′0″". -0.5 gives "-0°30′0″".
        int du = (int) Math.floor(Math.abs(num));
        double temp = getdPoint(Math.abs(num)) * 60;
        int fen = (int) Math.floor(temp);
        int miao = (int) Math.floor(getdPoint(temp) * 60);
        String ddffmm = du + "°" + fen + "′" + miao + "″";
        if (num < 0)
            ddffmm = "-" + ddffmm;
        return ddffmm;
    }

    /**
     * Puts the sign on the degree part alone, so -0.5 gives "-0", which matches the sign rule in
     * convertToAngle.
     */
    public static String getDegree(double num) {
        int du = (int) Math.floor(Math.abs(num));
        return (num < 0) ? "-" + du : "" + du;
    }

    public static String getMinute(double num) {
        double temp = getdPoint(Math.abs(num)) * 60;
        int fen = (int) Math.floor(temp);
        return "" + fen;
    }

    public static String getSecond(double num) {
        double temp = getdPoint(Math.abs(num)) * 60;
        int miao = (int) Math.floor(getdPoint(temp) * 60);
        return "" + miao;
    }

    public static double convertToAngle(String angle) {
        StringBuffer tranAngle = new StringBuffer(angle);
        // The string must contain °, ′ and ″ in that order, or substring throws on the bad index.
        String degreeString = tranAngle.substring(0, tranAngle.indexOf("°"));
        String minuteString = tranAngle.substring(tranAngle.indexOf("°") + 1, tranAngle.indexOf("′"));
        String secondString = tranAngle.substring(tranAngle.indexOf("′") + 1, tranAngle.indexOf("″"));

        double degreeDigital = 0;
        double minuteDigital = 0;
        double secondDigital = 0;

        // If any part is not a whole number, all three stay 0, so "10°30′45.5″" returns 0.
        // Example: "10°30′0″" gives 10 + 1800 / 3600 = 10.5, and "-10°30′0″" gives -10.5.
        if (isNumeric(degreeString) && isNumeric(minuteString) && isNumeric(secondString)) {
            degreeDigital = Double.parseDouble(degreeString);
            minuteDigital = Double.parseDouble(minuteString);
            secondDigital = Double.parseDouble(secondString);
        }

        // 符号取自度数字符串，以便正确处理"-0°..."与"0°..."
        return !degreeString.startsWith("-") ? degreeDigital + (minuteDigital * 60 + secondDigital) / 3600
                : -((-degreeDigital) + (minuteDigital * 60 + secondDigital) / 3600);
    }

    public static boolean isNumeric(String str){
        // Accepts an optional leading minus followed by at least one digit, across the whole
        // string. Empty or decimal text fails.
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 余度动作趋势
     */
    public static class HeightRange {
        public static final int CLOSE = -1;
        public static final int L_1K = 0;
        public static final int R_1K_TO_3K = 1;
        public static final int BIG_3K = 2;
    }

    public static class WatchState {
        public static final int ONLY_WATCH_MINE_TRUE = 0;
        public static final int ONLY_WATCH_MINE_FAULE = 1;
    }

    /**
     * These code classes feed the unit switches above. A value outside them falls to each switch's
     * default branch.
     */
    public static class Speed {
        public static final int KTS = 0;
        public static final int MILE_HOUR = 1;
        public static final int KM_HOUR = 2;
    }

    public static class SeaLevel {
        public static final int FEET = 0;
        public static final int METRES = 1;
    }

    public static class Distance {
        public static final int MILE = 0;
        public static final int KM = 1;
    }

    public static class LatitudeLongitude {
        public static final int DEGREE = 0;
        public static final int DECIMAL = 1;
    }
}
