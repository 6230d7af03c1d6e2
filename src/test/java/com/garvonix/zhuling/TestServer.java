package com.garvonix.zhuling;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvonix.zhuling.stubserver.StubServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The server replacement for the tests: started once, before the application builds its network
 * stack, and named to the app through the END_POINT setting.
 */
public final class TestServer {
    private static StubServer server;
    /** The app's requests and their parsing under way on RxJava's io threads. */
    private static final AtomicInteger working = new AtomicInteger();

    private TestServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer();
            RxJavaPlugins.setScheduleHandler(task -> () -> {
                boolean io = Thread.currentThread().getName().startsWith("RxCachedThreadScheduler");
                if (io) working.incrementAndGet();
                try {
                    task.run();
                } finally {
                    if (io) working.decrementAndGet();
                }
            });
            try {
                System.setProperty("END_POINT", server.start(0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds, the server has answered every request for a
     * moment and the app has handed every answer to the main looper, so that none is still on its
     * way to the screen.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (get().quietMillis() >= 30 && working.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                    && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
