// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** A notification or call for the watch to show. */
public class K6_MessageNoticeStruct {
    private final long time;
    private final byte appType;
    private String title;
    private byte kind;
    private String content;

    public K6_MessageNoticeStruct(long time, byte appType) {
        this.time = time;
        this.appType = appType;
    }

    public void setSendContext(String title, byte kind, String content) {
        this.title = title;
        this.kind = kind;
        this.content = content;
    }
}
