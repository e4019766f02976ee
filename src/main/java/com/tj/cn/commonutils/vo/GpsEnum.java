/*
 * Groups GNSS enums inside one holder class. Gps1PositionType pairs each GGA fix quality number
 * with its display label.
 */
package com.tj.cn.commonutils.vo;

/**
 * GNSS values.
 */
public class GpsEnum {

    /**
     * 定位类型: the GGA fix quality; the index is the GGA value.
     */
    public enum Gps1PositionType {
        /**
         * toArray is indexed by the GGA value, so indexes must stay contiguous from 0.
         */
        INVALID(0, "无效解"),
        SINGLE(1, "单点解"),
        DGPS(2, "差分解"),
        PPS(3, "PPS解"),
        RTK_FIXED(4, "固定解"),
        RTK_FLOAT(5, "浮点解"),
        ESTIMATED(6, "推算解"),
        MANUAL(7, "手动输入"),
        SIMULATION(8, "模拟解");

        /**
         * index is the GGA fix quality value for this constant.
         */
        private int index;
        private String name;

        Gps1PositionType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        /**
         * The names, position i holding the name of GGA value i.
         */
        public static String[] toArray() {
            // For example, toArray()[4] is "固定解". If a constant had index 9, the array of nine
            // would throw ArrayIndexOutOfBoundsException. A gap in the indexes would leave a null
            // slot.
            Gps1PositionType[] types = values();
            String[] names = new String[types.length];
            for (Gps1PositionType type : types) {
                names[type.index] = type.name;
            }
            return names;
        }
    }
}
