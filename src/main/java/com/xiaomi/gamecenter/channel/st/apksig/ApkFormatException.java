/*
 * Unchecked exception for a malformed ZIP layout in an APK; it carries only a message.
 */
package com.xiaomi.gamecenter.channel.st.apksig;

/**
 * Indicates that an APK's ZIP format is malformed. Unchecked, so that callers can catch it beside
 * {@link java.io.IOException} whether or not their code throws it.
 */
public class ApkFormatException extends RuntimeException {

  public ApkFormatException(String message) {
    super(message);
  }
}
