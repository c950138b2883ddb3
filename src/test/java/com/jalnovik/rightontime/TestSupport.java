package com.jalnovik.rightontime;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.jalnovik.rightontime.Model.AppDatabase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {
    /**
     * Room and AsyncTask work on background threads and post back to the main looper: runs that
     * looper until the condition holds, for 10 s at most.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("background work did not finish", condition.getAsBoolean());
    }

    /**
     * Each test has a new app, as after a new install: closes and forgets the database and
     * forgets the ViewModel factory that hold on to the app of the test before.
     */
    public static void newInstall() throws Exception {
        AppDatabase database = (AppDatabase) forget(AppDatabase.class, "INSTANCE");
        if (database != null) database.close();
        forget(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    private static Object forget(Class<?> holder, String staticField) throws Exception {
        Field field = holder.getDeclaredField(staticField);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }
}
