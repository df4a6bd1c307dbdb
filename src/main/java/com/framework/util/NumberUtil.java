package com.framework.util;

import java.text.DecimalFormat;

/**
 * 数值系统
 */
public class NumberUtil {
    /**
     * 获取指定小数位的数(四舍五入)
     *
     * @param src   需要截取的是
     * @param index 截取的小数点位数
     * @return 指定小数点位数的数（四舍五入）
     */
    public static double subDecimalPoint(double src, int index) {
        // An index of zero or less returns src unrounded.
        if (index > 0) {
            double num = 1;
            for (int i = 0; i < index; i++) {
                num *= 10;
            }
            // Example: src 3.14159 with index 2 gives num 100, round(314.159) = 314, and 314 / 100
            // = 3.14.
            return Math.round(src * num) / num;
        }
        return src;
    }

    /**
     * 获取指定小数位的数(四舍五入)
     *
     * @param src   需要截取的是
     * @param index 截取的小数点位数
     * @return 已经经过四舍五入截取后的指定小数点位数的数（这里返回string类型是为了避免double类型有时除不尽的情况下得到的会出现锯齿）
     */
    public static String subDecimalPointByString(double src, int index) {

        // Example: index 2 builds "#.##"; optional digits drop trailing zeros, so 3.10 formats as
        // "3.1" and 2.0 as "2". DecimalFormat rounds HALF_EVEN by default.
        String format = "#";
        if (index > 0) {
            format += ".";
            for (int i = 0; i < index; i++) {
                format += "#";
            }
            DecimalFormat df = new DecimalFormat(format);
            return df.format(src);
        }
        // An index of zero or less returns the full unrounded value, such as "3.14159".
        return src + "";
    }
    /**
     * 从M转化到kb单位
     */
    public static long convertM2KB(float flowSize) {
        // distinct if flowSize is less 0
        if (flowSize > 0) {
            // Multiplies by 1024 twice: 1.5 gives 1572864. Zero or negative input returns 0.
            return (long) (flowSize * 1024 * 1024);
        }
        return 0;
    }
    /**
     * 流量单位从byte转化成M
     */
    public static long convertFlow2M(long flowSize) {
        // distinct if flowSize is less 0
        if (flowSize > 0) {
            // Integer division truncates: 1572864 gives 1, and anything under 1048576 gives 0.
            return (long)(flowSize  / 1024 / 1024);
        }
        return 0;
    }
    /**
     * 流量单位从byte转化成M
     */
    public static String convertFlow2MByFloat(long flowSize) {
        // distinct if flowSize is less 0
        if (flowSize > 0) {
            // Example: 1572864 gives 1.5, formatted as "1.5".
            double s = flowSize*1.0f  / 1024 / 1024;
            return subDecimalPointByString(s,2);
        }
        return "0";
    }
}
