/*
 * Recognizes a scan advertisement by its service UUIDs and manufacturer data, and turns the first
 * two manufacturer bytes into a four-digit uppercase hex name kept with the manufacturer id. parse
 * returns null when the advertisement doesn't match.
 */
package ce.com.cenewbluesdk.scan;

import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.io.Serializable;
import java.util.List;

public class K6ManufacturerInfo implements Serializable {

    public final int    pid;
    public final String name;
    public final boolean isNew;//true when the manufacturer data is longer than two bytes

    K6ManufacturerInfo(int pid, String name, boolean isNew) {
        this.pid = pid;
        this.name = name;
        this.isNew=isNew;
    }

    public static K6ManufacturerInfo parse(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData) {
        // Only exactly one service UUID equal to this value plus exactly one manufacturer entry is
        // accepted.
        if (serviceUuids != null&& serviceUuids.size() ==1 && "0000f618-0000-1000-8000-00805f9b34fb".equals(serviceUuids.get(0).toString()) && manufacturerData.size() == 1) {
            int k = manufacturerData.keyAt(0);
            byte[] nameBytes = manufacturerData.get(k);
            if (nameBytes.length >= 2) {
                byte[] newByte = new byte[2];
                System.arraycopy(nameBytes, 0, newByte, 0, 2);
                // Only the first two bytes form the name; any further bytes just mark the result
                // as new.
                String name = Integer.toHexString(ByteUtil.byte2ToInt(newByte));
                // left-pad the hex name with zeros to four characters
                if (name.length() < 4) {
                    StringBuilder sb = new StringBuilder(name);
                    // Example: hex "1a" gets two leading zeros, giving "001A" after upper-casing.
                    for (int i = name.length(); i < 4; i++) {
                        sb.insert(0, "0");
                        name = (sb.toString());
                    }
                }
                if (nameBytes.length==2) {

                    return new K6ManufacturerInfo(k, name.toUpperCase(),false);
                }else {
                    return new K6ManufacturerInfo(k, name.toUpperCase(),true);
                }

            } else {
                Log.i("nameBytes", "nameBytes.length2=" + nameBytes.length);
            }
        }
        // Both non-matching advertisements and data shorter than two bytes end here.
        return null;
    }

}
