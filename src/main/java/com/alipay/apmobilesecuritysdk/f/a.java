/*
 * Keeps string values encrypted with StoreCipher.encrypt under StoreCipher.getKey() and decrypts
 * them on read, using two stores: a named SharedPreferences file (the Context overloads) and a
 * JSON object of key to ciphertext obtained from PayResultActivity.b_2.h by name (the overloads
 * without Context). Every method catches all throwables, so a failure shows up only as a null
 * result or as nothing written. The two JSON overloads lock on a.class, so a read never
 * interleaves with an update.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import com.alipay.sdk.app.PayResultActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import sdk.security.store.util.crypto.StoreCipher;

public class a {
    // Reads an encrypted value from the given shared preferences file and decrypts it
    public static String a(Context context, String fileName, String key) {
        String content = null;
        // Returns null before any preference access when the context is null or when
        // PayResultActivity.b_2.r flags the file name or the key.
        if (context == null || PayResultActivity.b_2.r(fileName) || PayResultActivity.b_2.r(key)) {
            return null;
        }
        try {
            // An absent key reads as "" and goes through the same check as a stored empty value.
            String stored = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
            if (PayResultActivity.b_2.r(stored)) {
                return null;
            }
            // content is assigned only after decrypt returns, so any throwable from the read or
            // the decrypt leaves the result null.
            content = StoreCipher.decrypt(StoreCipher.getKey(), stored);
            return content;
        } catch (Throwable e) {
            return content;
        }
    }

    // Encrypts the value and stores it in the given shared preferences file
    public static void a(Context context, String fileName, String key, String value) {
        // When the context is null or PayResultActivity.b_2.r flags the file name or key, nothing
        // is written, and the method returns normally whether or not a write happened.
        if (!PayResultActivity.b_2.r(fileName) && !PayResultActivity.b_2.r(key) && context != null) {
            try {
                String encrypted = StoreCipher.encrypt(StoreCipher.getKey(), value);
                HashMap<String, String> map = new HashMap<>();
                map.put(key, encrypted);
                PayResultActivity.b_2.m(context, fileName, map);
            } catch (Throwable th) {
            }
        }
    }

    // Builds the updated JSON, then clears the cached system property and removes the copy on external storage
    public static void a(String fileName, String key, String value) {
        synchronized (a.class) {
            if (PayResultActivity.b_2.r(fileName) || PayResultActivity.b_2.r(key)) {
                return;
            }
            File destFile;
            try {
                String stored = PayResultActivity.b_2.h(fileName);
                JSONObject keyValueObject = new JSONObject();
                if (PayResultActivity.b_2.J(stored)) {
                    try {
                        // If the stored text is not a valid JSON object, the empty object is kept,
                        // so the result holds only the key being written.
                        keyValueObject = new JSONObject(stored);
                    } catch (Exception jsonError) {
                    }
                }
                // put replaces any earlier ciphertext for the same key, so an object holding keys
                // k and j keeps j and gets a new ciphertext for k.
                keyValueObject.put(key, StoreCipher.encrypt(StoreCipher.getKey(), value));
                String string = keyValueObject.toString();
                try {
                    System.clearProperty(fileName);
                } catch (Throwable th) {
                }
                // The copy under .SystemConfig on external storage is deleted only when
                // PayResultActivity.b_2.p() returns true, and only if it is a regular file.
                if (PayResultActivity.b_2.p()) {
                    String relativePath = ".SystemConfig" + File.separator + fileName;
                    try {
                        destFile = new File(Environment.getExternalStorageDirectory(), relativePath);
                        if (destFile.exists() && destFile.isFile()) {
                            destFile.delete();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable th2) {
            }
        }
    }

    // Reads the JSON stored under the given name and decrypts the value of the key
    public static String a(String fileName, String key) {
        String content = null;
        synchronized (a.class) {
            if (!PayResultActivity.b_2.r(fileName) && !PayResultActivity.b_2.r(key)) {
                try {
                    String resultStr = PayResultActivity.b_2.h(fileName);
                    if (!PayResultActivity.b_2.r(resultStr)) {
                        // getString throws when the key is absent, and the catch below turns that
                        // into a null result, the same as an empty stored string.
                        resultStr = new JSONObject(resultStr).getString(key);
                        if (!PayResultActivity.b_2.r(resultStr)) {
                            content = StoreCipher.decrypt(StoreCipher.getKey(), resultStr);
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
        return content;
    }
}
