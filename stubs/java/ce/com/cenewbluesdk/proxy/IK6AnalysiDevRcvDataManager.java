// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.proxy;

/** Hands the data that the watch sends to the listener registered under its key (one per key, the latest wins). */
public interface IK6AnalysiDevRcvDataManager {
    void addBleDataResultListner(String key, K6BleDataResult<Object> listener);
}
