// Stand-in for the vendor watch SDK (DaFit) class of the same name.
package com.crrepa.ble.conn.bean;

import java.util.List;

/** One page of the watch-face store. */
public class CRPWatchFaceInfo {
    private final int total;
    private final List<WatchFaceBean> list;

    public CRPWatchFaceInfo(int total, List<WatchFaceBean> list) {
        this.total = total;
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public List<WatchFaceBean> getList() {
        return list;
    }

    public static class WatchFaceBean {
        private final int id;
        private final String file;
        private final String preview;

        /** file and preview are URLs. */
        public WatchFaceBean(int id, String file, String preview) {
            this.id = id;
            this.file = file;
            this.preview = preview;
        }

        public int getId() {
            return id;
        }

        public String getFile() {
            return file;
        }

        public String getPreview() {
            return preview;
        }
    }
}
