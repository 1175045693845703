package com.solnodex.libertyshieldvpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

// Runs stubs/VpnApiStub.java for a test class, and waits for the API's callbacks on the main looper.
public class StubServer {
    public static final String URL = "http://localhost:18080/";
    private static Process process;

    public static void start() throws Exception {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VpnApiStub.java", "18080").inheritIO().start();
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", 18080)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the API stub did not start");
    }

    public static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
