// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.proxy;

/** Receives one kind of data from the watch (or the result of one kind of send). */
public interface K6BleDataResult<M> {
    boolean bleDataResult(M data);
}
