/*
 * Holds a reply listing work sites: a status code and rows, each row naming a bid, its work zone
 * and one work site with its start and end mileage. The class only exposes getters and nothing
 * here assigns the fields. A reply without rows therefore leaves getRows returning null and
 * getCode returning 0.
 */
package com.tj.cn.baseframework.bean;

import java.util.List;

/**
 * The platform's answer to the work site request: a status code (200 is success) and the sites.
 */
public class RespLotDownSiteBySectBean {
    private int code;
    /**
     * May be null or empty, so check code before reading the rows.
     */
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One work site of a bid's work zone, with its mileage range.
     */
    public static class RowsBean {
        private String bidName;
        private long workzoneId;
        private String workzoneName;
        private long worksiteId;
        private String worksiteCode;
        /**
         * The mileage bounds are plain doubles, and nothing here checks that startMile is below
         * endMile.
         */
        private double startMile;
        private double endMile;

        public String getBidName() {
            return bidName;
        }

        public long getWorkzoneId() {
            return workzoneId;
        }

        public String getWorkzoneName() {
            return workzoneName;
        }

        public long getWorksiteId() {
            return worksiteId;
        }

        public String getWorksiteCode() {
            return worksiteCode;
        }

        public double getStartMile() {
            return startMile;
        }

        public double getEndMile() {
            return endMile;
        }
    }
}
