/*
 * Gives each subclass a stub API server that lives as long as the test class. startStub launches
 * the stub in its own JVM and blocks until its port accepts connections; stopStub kills it after
 * the class. Because the stub starts only once per class, accounts made in one test are still
 * there in the next.
 */
package com.solnodex.libertyshieldvpn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

// Runs stubs/VpnApiStub.java for the test class that extends it, and waits for the API's callbacks on the main looper.
public abstract class ApiStubTestBase {
    public static final String URL = "http://localhost:18080/";
    private static Process process;

    @BeforeClass
    public static void startStub() throws Exception {
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VpnApiStub.java", "18080").inheritIO().start();
        // Up to 300 tries, 100 ms apart, which is about 30 s.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", 18080)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the API stub did not start");
    }

    @AfterClass
    public static void stopStub() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    @Before
    public void pointAtStub() {
        // Set before every test because tests may point api.url elsewhere, and HttpApi reads it
        // each time it is called.
        System.setProperty("api.url", URL);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; on a timeout it just returns and leaves the
        // caller's asserts to fail. Idling the main looper runs the callbacks that HttpApi posts
        // there.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
