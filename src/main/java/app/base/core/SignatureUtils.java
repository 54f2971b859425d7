/*
 * Derives a text key from the app's own signing certificate; ConfigCipher uses it as AES key
 * material.
 */
package app.base.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class SignatureUtils {

    /**
     * Base64 of the SHA digest of the app's first signing certificate, or null without one.
     */
    public static String getKeyHash(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                // "SHA" is SHA-1: 20 bytes, which Base64 turns into 28 characters.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signatures[0].toByteArray());
                // trim drops the line break that Base64.DEFAULT appends.
                return Base64.encodeToString(digest.digest(), Base64.DEFAULT).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when any lookup throws.
        return null;
    }
}
