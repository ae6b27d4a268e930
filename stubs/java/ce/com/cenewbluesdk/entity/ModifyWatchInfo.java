// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity;

/** The settings of a custom watch face: background image, text colour and clock position. */
public class ModifyWatchInfo {
    private String filePath;
    private String savePath;
    private int color;
    private int time_pos;
    private int time_up;
    private int time_down;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTime_pos() {
        return time_pos;
    }

    public int getTime_up() {
        return time_up;
    }

    public int getTime_down() {
        return time_down;
    }
}
