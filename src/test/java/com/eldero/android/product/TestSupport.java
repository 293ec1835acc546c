package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** The one shared test helper: the portal stand-in, the permissions a person grants, and waiting for replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Grants what a person grants when asked, starts the portal stand-in fresh and points the proxy at it. */
    public static PortalServer portal() throws IOException {
        // Granted up front so no permission request interrupts the screens under test.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        Application app = RuntimeEnvironment.getApplication();
        // A fixed device id keeps every request that carries it the same on each run.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        return PortalServer.start();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // 15 seconds in all, polling every 20 ms; the looper is idled before each check so
        // callbacks posted by finished replies run.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // Fails the test instead of hanging it.
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait counts as a failure.
                throw new AssertionError(e);
            }
        }
    }
}
