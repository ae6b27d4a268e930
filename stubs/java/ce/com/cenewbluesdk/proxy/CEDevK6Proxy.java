// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.proxy;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.ModifyWatchInfo;
import ce.com.cenewbluesdk.entity.k6.K6_DATA_TYPE_WATCH_FACE_START;

/**
 * The link to the stand-in watch. Every command is written to StandInWatch's log; the watch's
 * data and answers reach the listeners registered under their keys, later on the main thread.
 */
public class CEDevK6Proxy {
    final Map<String, K6BleDataResult<Object>> receivers = new HashMap<>();
    private final IK6AnalysiDevRcvDataManager analysisManager = receivers::put;
    private final IK6SendDataManager sendHelper = (IK6SendDataManager) Proxy.newProxyInstance(
            IK6SendDataManager.class.getClassLoader(), new Class<?>[]{IK6SendDataManager.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                if (method.getName().equals("addSendDataResultListner")) return null;
                StandInWatch.link.add(method.getName(), args == null ? new Object[0] : args);
                if (method.getName().equals("sendK6_DATA_TYPE_HEART_AUTO_SWITCH")) StandInWatch.sendHeartRate();
                if (method.getName().equals("sendWatchFaceStart")) watchFaceStart();
                return null;
            });

    CEDevK6Proxy() {
    }

    public IK6AnalysiDevRcvDataManager getK6AnalysiDevManager() {
        return analysisManager;
    }

    public IK6SendDataManager getSendHelper() {
        return sendHelper;
    }

    /** Reaches the stand-in watch when it is on at this address: RCVD_BLUE_CONNECT_STATE_CHANGE 1 follows, else 0 once the connect times out. */
    public void connectDev(String macAddress) {
        StandInWatch.link.add("connectDev", macAddress);
        StandInWatch.connect(macAddress);
    }

    /** A live connection reports RCVD_BLUE_CONNECT_STATE_CHANGE 0. */
    public void disConnect() {
        StandInWatch.link.add("disConnect");
        StandInWatch.link.drop();
    }

    public boolean isConnectOK() {
        return StandInWatch.link.isConnected();
    }

    public boolean isDisconnect() {
        return !StandInWatch.link.isConnected();
    }

    public void setBlueAddress(String macAddress) {
    }

    /** Pairs and syncs: the watch sends what it holds. */
    public void startPair() {
        StandInWatch.link.add("startPair");
        StandInWatch.sync();
    }

    public void sendData(CEDevData data) {
        StandInWatch.link.add("sendData", data);
    }

    /** The path at which the watch-face file is to be built (the stand-in builds none; the log keeps the picture's path and the colour). */
    public String getModifyCustomDial(ModifyWatchInfo info, int imageStatus, int index) {
        StandInWatch.link.add("getModifyCustomDial", info, imageStatus, index);
        return info.getSavePath();
    }

    /** Asks the watch to take a watch face; it answers RCVD_K6_DATA_TYPE_WATCH_FACE_START. */
    public void startFileDownload(String path, int imageStatus) {
        StandInWatch.link.add("startFileDownload", path, imageStatus);
        watchFaceStart();
    }

    /** Sends a file (a path, or JSON naming one) to the watch: RCVD_BLE_FILE_DOWNLOAD_PROGRESS 100 follows. */
    public void startFileTrans(String file) {
        StandInWatch.link.add("startFileTrans", file);
        StandInWatch.answer("RCVD_BLE_FILE_DOWNLOAD_PROGRESS", 100);
    }

    public void setSpeedUp(boolean speedUp) {
    }

    /** Sends the custom watch face: RCVD_BLE_FILE_DOWNLOAD_PROGRESS 100 follows. */
    public void modifyDial(String path, int width, int height, int timePos, int timeUp, int timeDown, int color, int rgb) {
        StandInWatch.link.add("modifyDial", path, width, height, timePos, timeUp, timeDown, color, rgb);
        StandInWatch.answer("RCVD_BLE_FILE_DOWNLOAD_PROGRESS", 100);
    }

    public void modifyDial(int timePos, int timeUp, int timeDown, int color, boolean isDefaultImg) {
        StandInWatch.link.add("modifyDial", timePos, timeUp, timeDown, color, isDefaultImg);
    }

    private void watchFaceStart() {
        StandInWatch.answer("RCVD_K6_DATA_TYPE_WATCH_FACE_START", new K6_DATA_TYPE_WATCH_FACE_START(false));
    }
}
