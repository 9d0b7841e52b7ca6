/*
 * The UUID is read or made once, in the constructor, and held in a final field; the stored
 * preference makes every instance agree.
 */
package com.norvotro.itskit.util;

import java.nio.charset.Charset;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * Gives the device a stable UUID. The first time it is made from ANDROID_ID (a name-based UUID)
 * or, where no usable ANDROID_ID exists, at random, and kept in SharedPreferences, so later calls
 * and later runs return the same value.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    // The ANDROID_ID that many Android 2.2 devices share, so it identifies nothing.
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Locking on the class keeps two constructors in one process from both missing the stored
        // value and saving different random UUIDs.
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                // A stored value that is not a valid UUID string makes UUID.fromString throw, so
                // the constructor fails.
                uuid = UUID.fromString(id);
            } else {
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (androidId != null && androidId.length() > 0 && !SHARED_ANDROID_ID.equals(androidId)) {
                    // The same ANDROID_ID always gives the same name-based UUID, so even with the
                    // preference cleared this branch yields the earlier value again.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
                } else {
                    uuid = UUID.randomUUID();
                }
                prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

}
