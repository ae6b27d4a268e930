// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.net;

public interface RequestCallBack<T> {
    void onSuccess(String response);

    void onError(String error);
}
