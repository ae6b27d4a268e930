// Shared part of the stand-ins for the three vendor watch SDKs: the log of the commands that the app sends a stand-in watch.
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
 * Each entry reads {@code method(arg, arg)}; an SDK object is written with its fields, e.g.
 * {@code sendUserInfo(CRPUserInfo{weight=70, height=175, age=30, gender=0})}.
 */
public final class CommandLog {
    private final List<String> entries = new ArrayList<>();

    public synchronized void add(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(describe(args[i]));
        }
        entries.add(sb.append(')').toString());
    }

    public synchronized List<String> list() {
        return new ArrayList<>(entries);
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** Runs an answer of the watch later on the main thread, as a real link calls back. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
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
