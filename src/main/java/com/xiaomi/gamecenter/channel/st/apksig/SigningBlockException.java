/*
 * Checked exception that ZipUtils throws when the signing block or the central directory offset
 * fails a check.
 */
package com.xiaomi.gamecenter.channel.st.apksig;

/** Indicates that the APK Signing Block is missing, malformed or lacks the wanted entry. */
public class SigningBlockException extends Exception {

  public SigningBlockException(String message) {
    super(message);
  }
}
