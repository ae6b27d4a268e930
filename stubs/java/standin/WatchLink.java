// Shared part of the stand-ins for the three vendor watch SDKs: a stand-in watch's link and the log of the commands that the app sends it.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The watch is in range at one MAC address after on(mac). A connect to that address comes up
 * later on the main looper, as a real link calls back; answers of the watch run the same way and
 * only while connected. Each log entry reads {@code method(arg, arg)}, an SDK object written with
 * its fields, e.g. {@code sendUserInfo(CRPUserInfo{weight=70, height=175, age=30, gender=0})}.
 */
public final class WatchLink {
    /** How long a connect to a watch that is not in range waits before it fails. */
    public static final long CONNECT_TIMEOUT_MS = 10_000;
    private final List<String> log = new ArrayList<>();
    private final Runnable dropped;
    private String mac;
    private boolean up;
    private boolean connected;

    /** dropped runs when a live link goes down (the SDK then reports it). */
    public WatchLink(Runnable dropped) {
        this.dropped = dropped;
    }

    /** Puts the watch in range at this address. */
    public void on(String macAddress) {
        mac = macAddress;
    }

    /** Takes the watch out of range: a live link goes down. */
    public void off() {
        mac = null;
        drop();
    }

    public String mac() {
        return mac;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Every command the app sent, in order. */
    public synchronized List<String> commands() {
        return new ArrayList<>(log);
    }

    public synchronized void clearCommands() {
        log.clear();
    }

    public synchronized void add(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(describe(args[i]));
        }
        log.add(sb.append(')').toString());
    }

    /**
     * False when the watch is not in range at this address: failedAnswer then runs once the
     * connect times out (CONNECT_TIMEOUT_MS later, on the main looper), as the SDK reports a failed
     * connect. Else connectedAnswer runs once the link is up.
     */
    public boolean connect(String macAddress, Runnable connectedAnswer, Runnable failedAnswer) {
        if (macAddress == null || !macAddress.equalsIgnoreCase(mac)) {
            new Handler(Looper.getMainLooper()).postDelayed(failedAnswer, CONNECT_TIMEOUT_MS);
            return false;
        }
        drop();
        up = true;
        later(() -> {
            if (!up || connected) return;
            connected = true;
            connectedAnswer.run();
        });
        return true;
    }

    public void drop() {
        if (!up) return;
        up = false;
        connected = false;
        dropped.run();
    }

    /** Runs the watch's answer later, while connected. */
    public void answer(Runnable answer) {
        if (connected) later(() -> {
            if (connected) answer.run();
        });
    }

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static String describe(Object o) {
        if (o == null) return "null";
        if (o.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) items.add(Array.get(o, i));
            return describe(items);
        }
        if (o instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (Collection<?>) o) sb.append(sb.length() > 1 ? ", " : "").append(describe(item));
            return sb.append(']').toString();
        }
        String name = o.getClass().getName();
        if (!name.startsWith("com.crrepa.") && !name.startsWith("com.yc.") && !name.startsWith("ce.com.")) {
            return String.valueOf(o);
        }
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                try {
                    sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ", ").append(f.getName()).append('=').append(describe(f.get(o)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.append('}').toString();
    }
}
