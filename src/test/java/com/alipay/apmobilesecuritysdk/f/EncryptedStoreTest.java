/*
 * Robolectric tests of the store calls on class a, judged only by what the tests read back. The
 * tests expect the four-argument write and three-argument read to work by preferences name and key
 * and to leave just an encrypted form on disk. They expect the two-argument read to take JSON from
 * a system property, else from a file on external storage, and the three-argument update to clear
 * both. setUp mounts external storage and clears the cfg property before each test. json() builds
 * the JSON those reads expect by storing a value with the first writer.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedStoreTest {
    Context ctx = RuntimeEnvironment.getApplication();
    File ext;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/cfg");
        // System properties last for the whole JVM, so a cfg value left by another test would
        // otherwise be read here.
        System.clearProperty("cfg");
    }

    // Stores value through the program's own writer and gives the JSON {key: encrypted form}.
    String json(String key, String value) throws Exception {
        a.a(ctx, "src", key, value);
        // Reads back the raw stored string, the encrypted form, and wraps it as {key: form}.
        return new JSONObject().put(key, ctx.getSharedPreferences("src", 0).getString(key, null)).toString();
    }

    @Test
    public void storesOnlyEncryptedFormAndRejectsEmptyNamesOrNullContext() {
        a.a(ctx, "store", "token", "s3cret");
        assertEquals("s3cret", a.a(ctx, "store", "token"));
        String stored = ctx.getSharedPreferences("store", 0).getString("token", "");
        // The stored form must be non-empty and must not contain the plain text.
        assertFalse(stored.isEmpty() || stored.contains("s3cret"));
        // An empty name, an empty key and a null context are each expected to write nothing.
        a.a(ctx, "", "token", "v");
        a.a(ctx, "store", "", "v");
        a.a(null, "other", "token", "v");
        assertEquals(1, ctx.getSharedPreferences("store", 0).getAll().size());
        // Only store.xml may exist: there must be no file for the empty name and none named other.
        assertArrayEquals(new String[] {"store.xml"}, new File(ctx.getDataDir(), "shared_prefs").list());
        assertNull(a.a(ctx, "", "token"));
        assertNull(a.a(ctx, "store", ""));
        assertNull(a.a((Context) null, "store", "token"));
        assertNull(a.a(ctx, "store", "missing"));
    }

    @Test
    public void readsJsonFromPropertyElseExternalStorage() throws Exception {
        System.setProperty("cfg", json("id", "from-property"));
        assertEquals("from-property", a.a("cfg", "id"));
        // The property's JSON has no other key, so null is expected.
        assertNull(a.a("cfg", "other"));
        System.clearProperty("cfg");
        ext.getParentFile().mkdirs();
        // With the property cleared, the same JSON in the external file is expected to be read
        // instead.
        Files.write(ext.toPath(), json("id", "from-file").getBytes());
        assertEquals("from-file", a.a("cfg", "id"));
        // There is neither a property nor a file for none, and an empty name is expected to read
        // null as well.
        assertNull(a.a("none", "id"));
        assertNull(a.a("", "id"));
    }

    @Test
    public void updateClearsPropertyAndRemovesExternalCopy() throws Exception {
        System.setProperty("cfg", json("id", "old"));
        ext.getParentFile().mkdirs();
        Files.write(ext.toPath(), json("id", "old").getBytes());
        // The update is expected to clear the property and delete the file. Afterwards neither the
        // old value nor the new one reads back.
        a.a("cfg", "id", "new");
        assertNull(System.getProperty("cfg"));
        assertFalse(ext.exists());
        assertNull(a.a("cfg", "id"));
    }
}
