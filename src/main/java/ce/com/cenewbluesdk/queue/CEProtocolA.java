/*
 * Reassembles incoming device packets into CEDevData records and splits outgoing records into
 * 20-byte packets. Every packet has a 4-byte header: device type, command, data type, and a byte
 * that holds the total index in its high nibble and the current index in its low nibble. Analysis
 * keeps partial records in the inherited dataHashMap, keyed by data type, until the last index
 * arrives, and removes the entry when the record completes or a packet is too short. getSendData
 * builds the packet for one current index of a record.
 */
package ce.com.cenewbluesdk.queue;

import android.util.Log;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.QueueSendData;

public class CEProtocolA extends CEProtocolBase {
    public CEProtocolA(int type) {
        devType = type;
    }
    /**
     * Written as byte 0 of every packet built by getSendData.
     */
    private int devType;

    @Override
    public byte[] convertACK(byte rec_data) {
        // Codes 0, 2, 3 and 4 map to -101 to -104, and any other code maps to -100; for example, 3
        // becomes -103.
        switch (rec_data) {
            case 0:
                rec_data = -101;
                break;
            case 2:
                rec_data = -102;
                break;
            case 3:
                rec_data = -103;
                break;
            case 4:
                rec_data = -104;
                break;
            default:
                rec_data = -100;
                break;
        }
        return new byte[]{rec_data};
    }


    @Override
    public CEDevData Analysis(byte[] data) {
        byte tCmd;
        byte tDataType;
        byte tCurrentIndex;
        byte tTotalIndex;
        if (data == null || data.length < 4) {
            return null;
        }
        tCmd = data[1];
        tDataType = data[2];
        // For example, a header byte of 0x31 gives current index 1 and total index 3; masking with
        // 0xFF before the shift keeps the total in 0..15.
        tCurrentIndex = (byte) (data[3] & 0x0f);
        tTotalIndex = (byte) ((data[3] & 0xFF) >> 4);
        Log.e("CE_blue","tCurrentIndex: "+tCurrentIndex+" tTotalIndex: "+tTotalIndex);
        // A new record is created only when none is pending for this data type, so later packets
        // do not overwrite the command or indexes stored from the first one.
        CEDevData tDevData = dataHashMap.get((int) (tDataType));

        if (tDevData == null) {
            tDevData = new CEDevData();
            tDevData.setCmd(tCmd);
            tDevData.setDataType(tDataType);
            tDevData.setCurrentIndex(tCurrentIndex);
            tDevData.setTotalIndex(tTotalIndex);
            dataHashMap.put((int) tDataType, tDevData);
        }

        // The first packet carries the item count, the item length and a little-endian CRC16 in
        // bytes 4 to 7; bytes 0x34 and 0x12 give 0x1234. The data is reset so bytes from an
        // earlier transfer are not appended.
        if (tCurrentIndex == 0) {
            //第一个包
            if (data.length < 8) {
                removeMapData((int) tDataType);
                return null;
            }
            tDevData.setData(new byte[0]);
            byte tItemNumber = data[4];
            byte tItemL = data[5];
            tDevData.setItemNumber(tItemNumber);
            tDevData.setItemL(tItemL);
            int val = 0;
            val = val | (0x00FF & data[6]);
            val = val | (0x00FF & (data[7])) << 8;
            tDevData.setDataCrc16(val);

            if (tTotalIndex > 0) {
                return null;//多个包的话，下次继续来
            }
        }

        // Packets beyond the announced total are ignored, and the pending record stays in the map.
        if (tCurrentIndex > tTotalIndex) {
            return null;//多余的包，忽略
        }

        // A single cmd 5 packet becomes cmd -99, with the converted status from byte 8 as its
        // data; any other single packet is marked -10001.
        if (tTotalIndex == 0) {
            //只有一个包，直接给结果
            if (tCmd == 5) {
                if (data.length < 9) {
                    removeMapData((int) tDataType);
                    return null;
                }
                tDevData.setCmd(-99);
                byte tCode = data[8];
                tDevData.setData(convertACK(tCode));
            } else {
                tDevData.setCmd(-10001);
            }
        } else {
            //先找出之前有没有数据
            byte[] tNewData = new byte[240];
            int tCurrentSize = 0;
            byte[] tOldData = tDevData.getData();
            if (tOldData == null) {
                tOldData = new byte[0];
            }
            // Each later packet adds up to 16 bytes after its header; if the total would pass the
            // 240-byte buffer, the record is dropped.
            int tCopyLen = Math.min(16, data.length - 4);
            if (tOldData.length + tCopyLen > tNewData.length) {
                removeMapData((int) tDataType);
                return null;
            }
            if (tOldData.length > 0) {
                System.arraycopy(tOldData, 0, tNewData, 0, tOldData.length);
                tCurrentSize += tOldData.length;
            }

            System.arraycopy(data, 4, tNewData, tCurrentSize, tCopyLen);
            tCurrentSize += tCopyLen;
            byte[] tNewData2 = new byte[tCurrentSize];
            System.arraycopy(tNewData, 0, tNewData2, 0, tCurrentSize);
            tDevData.setData(tNewData2);
            // Packets before the last one return null and wait for more data.
            if (tCurrentIndex != tTotalIndex) {
                return null;
            }
            if (tCmd != 5) {
                tDevData.setCmd(-10001);
            }
        }
        // Clearing the entry lets the next packet with this data type start a new record.
        removeMapData((int) tDataType);
        return tDevData;
    }

    @Override
    public QueueSendData getSendData(CEDevData mDevData) {
        byte[] tSend = new byte[20];
        tSend[0] = (byte) devType;
        tSend[1] = (byte) (mDevData.getCmd());
        tSend[2] = (byte) (mDevData.getDataType());
        int totalLen = (mDevData.getData() != null ? mDevData.getData().length : 0);
        // Rounds up, so 33 bytes need 3 data packets; only the low nibble of the count fits in the
        // header.
        int tCount = totalLen / 16;
        if (totalLen % 16 != 0) {
            tCount++;
        }
        if (mDevData.getCmd() == -10001) {
            //异常
            mDevData.setTotalIndex(0);
            tCount = 0;
        } else {
            mDevData.setTotalIndex(tCount);
        }
        tSend[3] = (byte) ((tCount & 0x0f) << 4 | mDevData.getCurrentIndex() & 0x0f);
        int tNeedLen;
        //增加数据
        QueueSendData tQueueSendData = new QueueSendData();
        if (mDevData.getCmd() == 4) {
            //不需要处理高低位协议
        } else if (mDevData.getCmd() == 2) {
            if (mDevData.getCurrentIndex() == 0) {
                tSend[4] = (byte) (mDevData.getItemNumber());
                tSend[5] = (byte) (mDevData.getItemL());
                int crc16 = mDevData.figureCrc16();
                tSend[6] = (byte) ((int) ((crc16) & 0xFF));
                tSend[7] = (byte) ((int) ((crc16) >> 8));

                if (mDevData.getOtherData() != null) {
                    // Extra data fills bytes 8 to 19, up to 12 bytes.
                    tNeedLen = (mDevData.getOtherData().length > 12 ? 12 : mDevData.getOtherData().length);
                    System.arraycopy(mDevData.getOtherData(), 0, tSend, 8, tNeedLen);
                }
            } else {
                //不需要处理高低位协议
                tNeedLen = ((mDevData.getCurrentIndex() * 16 > mDevData.getData().length) ? (mDevData.getData().length - ((mDevData.getCurrentIndex() - 1) * 16)) : 16);
                System.arraycopy(mDevData.getData(), ((mDevData.getCurrentIndex() - 1) * 16), tSend, 4, tNeedLen);
            }
        } else {
            if (mDevData.getCmd() == -10001) {
                // An error record goes out as command 5, and that command is also stored as the
                // queue index.
                tSend[1] = 5;
                tQueueSendData.setIndex(tSend[1]);
            }

        }
        tQueueSendData.setSendData(tSend);
        return tQueueSendData;
    }

    @Override
    public void removeMapData(Integer key) {
        dataHashMap.remove(key);
    }
}
