package com.ralbetix.pdoubledr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetix.pdoubledr.database.GamePackDataBaseHelper;
import com.ralbetix.pdoubledr.helper.MameExcuteHelper;
import com.ralbetix.pdoubledr.helper.XmlHelper;
import com.ralbetix.pdoubledr.pushwoosh.PushwooshHelper;
import com.seleuco.mame4all.Emulator;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared test steps: a fresh start for each test, and waiting for background work. */
public final class TestSupport {

    /** Robolectric keeps statics between tests: drop the app's singletons and the emulator log. */
    public static void reset() throws Exception {
        Class<?>[] types = {GamePackDataBaseHelper.class, MameExcuteHelper.class, XmlHelper.class, PushwooshHelper.class};
        String[] names = {"instance", "instance", "instance", "pushwooshHelper"};
        for (int i = 0; i < types.length; i++) {
            Field field = types[i].getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Emulator.getLog().clear();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
