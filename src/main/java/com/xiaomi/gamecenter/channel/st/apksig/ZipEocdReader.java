/*
 * Locates a ZIP file's end record by scanning its last bytes backwards, and checks whether a ZIP64
 * locator sits just before it. ZipUtils reads the central directory offset from the found record,
 * then the signing block before that directory.
 */
package com.xiaomi.gamecenter.channel.st.apksig;

import com.xiaomi.gamecenter.channel.st.ZipEndRecord;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the ZIP End of Central Directory (EoCD) record of a file. */
public final class ZipEocdReader {

  private static final int EOCD_SIGNATURE = 0x06054b50;
  private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
  private static final int EOCD_MIN_SIZE = 22;
  private static final int ZIP64_LOCATOR_SIZE = 20;

  /**
   * Returns the EoCD record (with its comment, little-endian) and its offset in the file, or
   * {@code null} if the file has none.
   */
  public static ZipEndRecord a(RandomAccessFile file) throws IOException {
    long fileSize = file.length();
    // Too short to hold even an empty record.
    if (fileSize < EOCD_MIN_SIZE) {
      return null;
    }
    // The record is 22 bytes followed by a comment of at most 0xffff bytes.
    int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
    // For a 1,000,000-byte file tailSize is 65,557 and reading starts at 934,443; a 100-byte file
    // is read whole.
    long tailOffset = fileSize - tailSize;
    byte[] tail = new byte[tailSize];
    file.seek(tailOffset);
    file.readFully(tail);
    ByteBuffer buf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
    // commentSize 0 tests the last 22 bytes first, then steps back one byte at a time, so the
    // record nearest the end wins.
    for (int commentSize = 0; commentSize <= tailSize - EOCD_MIN_SIZE; commentSize++) {
      int pos = tailSize - EOCD_MIN_SIZE - commentSize;
      // Requiring the comment-length field to equal commentSize rejects signature bytes that
      // merely appear inside a comment.
      if (buf.getInt(pos) == EOCD_SIGNATURE && (buf.getShort(pos + 20) & 0xffff) == commentSize) {
        ByteBuffer eocd = ZipUtils.a(buf, pos, tailSize);
        return new ZipEndRecord(eocd, tailOffset + pos);
      }
    }
    return null;
  }

  /** Returns {@code true} if a ZIP64 End of Central Directory locator precedes the EoCD record. */
  public static boolean a(RandomAccessFile file, long eocdOffset) throws IOException {
    long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
    // The locator would start before the file.
    if (locatorOffset < 0) {
      return false;
    }
    file.seek(locatorOffset);
    // RandomAccessFile reads big-endian; the ZIP format is little-endian.
    return Integer.reverseBytes(file.readInt()) == ZIP64_LOCATOR_SIGNATURE;
  }

  private ZipEocdReader() {
  }
}
