package com.callevex.playfit2021.smart.ui.landing;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Robolectric runner whose sandbox turns System.exit(status), called from the classes that a
 * test's {@code @Config(instrumentedPackages = ...)} names, into setting the system property
 * {@link #EXIT_STATUS} to the status: the app's call stays as written, the test's JVM lives on and
 * the test can see that the exit was asked for. (No SecurityManager: JDK 18+ refuses it by default
 * and later JDKs have none; Robolectric's ShadowSystem covers only the clock.)
 */
public class ExitInterceptingRunner extends RobolectricTestRunner {
    public static final String EXIT_STATUS = "test.system.exit.status";

    public ExitInterceptingRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new ExitInterceptor());
        return interceptors;
    }

    /** Built again inside the sandbox by its no-argument constructor. */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (type, self, params) -> System.setProperty(EXIT_STATUS, String.valueOf(params[0]));
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodHandle set = MethodHandles.insertArguments(lookup.findStatic(System.class, "setProperty",
                    MethodType.methodType(String.class, String.class, String.class)), 0, EXIT_STATUS);
            MethodHandle text = lookup.findStatic(String.class, "valueOf", MethodType.methodType(String.class, int.class));
            return MethodHandles.filterArguments(set, 0, text).asType(type);
        }
    }
}
