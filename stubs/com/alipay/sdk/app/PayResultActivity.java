/*
 * Stand-in for the payment SDK's PayResultActivity, used here only as the holder of its helper
 * class b_2 (logging, string checks, the JSON stored under a name, preference writes).
 */
package com.alipay.sdk.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class PayResultActivity {

    public static class b_2 {

        private static final String TAG = "PayResult";

        /** Writes a log line. */
        public static void f0(String msg) {
            Log.d(TAG, msg);
        }

        /** True when the text is null or empty. */
        public static boolean r(String s) {
            return s == null || s.isEmpty();
        }

        /** True when the text is not empty. */
        public static boolean J(String s) {
            return !r(s);
        }

        /** The JSON stored under a name: the system property, else .SystemConfig/name on external storage. */
        public static String h(String name) {
            String value = System.getProperty(name);
            if (J(value) || !p()) {
                return value;
            }
            File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + name);
            try {
                return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
            } catch (Exception e) {
                return null;
            }
        }

        /** Writes the map to the named shared preferences. */
        public static void m(Context context, String file, Map<String, String> map) {
            SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, String> e : map.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.commit();
        }

        /** True when external storage is mounted for reading and writing. */
        public static boolean p() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
    }
}
