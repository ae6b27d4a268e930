// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

import java.util.List;

/** One night's sleep: totals in minutes and the segments in time order. */
public class CRPSleepInfo {
    private final int totalTime;
    private final int restfulTime;
    private final int lightTime;
    private final int soberTime;
    private final List<DetailBean> details;

    public CRPSleepInfo(int totalTime, int restfulTime, int lightTime, int soberTime, List<DetailBean> details) {
        this.totalTime = totalTime;
        this.restfulTime = restfulTime;
        this.lightTime = lightTime;
        this.soberTime = soberTime;
        this.details = details;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getRestfulTime() {
        return restfulTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    /** A segment of one sleep type, start and end in minutes of the day. */
    public static class DetailBean {
        private final int type;
        private final int startTime;
        private final int endTime;

        public DetailBean(int type, int startTime, int endTime) {
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public int getType() {
            return type;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }
    }
}
