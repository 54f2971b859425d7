package com.xiaomi.gamecenter.channel.st.apksig;

import com.xiaomi.gamecenter.channel.st.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.st.ZipEndRecord;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Locates the APK Signing Block of an APK file and looks for the entry with ID -262969152 in it.
 */
public final class ApkSignatureChecker {

  /**
   * Returns the ZIP End of Central Directory (EoCD) and its offset in the file.
   *
   * @throws IOException if an I/O error occurred while reading the APK.
   * @throws ApkFormatException if the APK's ZIP format is malformed.
   */
  public static ZipEndRecord findEndOfCentralDirectory(RandomAccessFile fh)
      throws ApkFormatException, IOException {
    // A null result from the reader means no EoCD record; it is raised as ApkFormatException,
    // never returned.
    ZipEndRecord eocd = ZipEocdReader.a(fh);
    if (eocd == null) {
      throw new ApkFormatException("Not an APK file: ZIP End of Central Directory record not" + " found");
    }
    return eocd;
  }

  /**
   * Returns {@code true} if the provided APK file has an APK Signing Block containing the entry
   * with ID -262969152.
   *
   * @param fileName path name of the file to check.
   */
  public static boolean hasApkSigningBlock(String fileName) {
    try (RandomAccessFile input = new RandomAccessFile(fileName, "r")) {
      return readApkSigningBlock(input) != null;
    } catch (ApkFormatException | IOException ignored) {
      // Any I/O or format failure reads as false, and try-with-resources still closes the file.
      return false;
    }
  }

  private static ApkSigningBlock readApkSigningBlock(RandomAccessFile file)
      throws IOException {
    try {
      ZipEndRecord eocd = ZipEocdReader.a(file);
      if (eocd == null) {
        throw new SigningBlockException("Not an APK file: ZIP End of Central Directory record"
            + " not found");
      }

      // Find the APK Signing Block.
      ByteBuffer eocdBuf = (ByteBuffer) eocd.a();
      long eocdOffset = (Long) eocd.b();
      // A true result aborts with the ZIP64 message; like every SigningBlockException in this
      // method, it ends as a null return.
      if (ZipEocdReader.a(file, eocdOffset)) {
        throw new SigningBlockException("ZIP64 APK not supported");
      }
      long cdStartOffset = ZipUtils.a(eocdBuf, eocdOffset);

      // Read and parse the APK Signing Block.
      ZipEndRecord sb = ZipUtils.a(file, cdStartOffset);

      ByteBuffer sbBuf = (ByteBuffer) sb.a();
      long apkSigningBlockOffset = (Long) sb.b();

      // parse signing block
      ZipUtils.a(sbBuf);
      // In the APK Signing Block layout, an 8-byte size leads the ID-value pairs and an 8-byte
      // size plus 16-byte magic trail them, hence 8 and capacity - 24.
      sbBuf = ZipUtils.a(sbBuf, 8, sbBuf.capacity() - 24);

      int entryCount = 0;
      while (sbBuf.hasRemaining()) {
        entryCount++;
        if (sbBuf.remaining() < 8) {
          throw new SigningBlockException(
                  "Insufficient data to read size of APK Signing Block entry #"
                          + entryCount);
        }
        long lenLong = sbBuf.getLong();
        // Each entry needs at least 4 bytes for its ID, and the upper bound keeps the int cast
        // below from wrapping.
        if ((lenLong < 4) || (lenLong > Integer.MAX_VALUE)) {
          throw new SigningBlockException("APK Signing Block entry #" + entryCount
                  + " size out of range: " + lenLong);
        }
        int len = (int) lenLong;
        // Taken before getInt moves the position, so a non-matching entry is skipped by its
        // declared length: length 12 jumps past the 4-byte ID and 8 value bytes.
        int nextEntryPos = sbBuf.position() + len;
        if (len > sbBuf.remaining()) {
          throw new SigningBlockException("APK Signing Block entry #" + entryCount
                  + " size out of range: " + len + ", available: "
                  + sbBuf.remaining());
        }
        if (sbBuf.getInt() == -262969152) {
          // What follows the 4-byte ID is the value, so a length of 12 leaves 8.
          len -= 4;
          ByteBuffer entryContents = ZipUtils.a(sbBuf, len);
          return new ApkSigningBlock(entryContents,apkSigningBlockOffset,cdStartOffset,eocdOffset,eocdBuf);
        }
        ((Buffer) sbBuf).position(nextEntryPos);
      }

      throw new SigningBlockException("No block with ID -262969152 in APK Signing Block.");
    } catch (SigningBlockException e) {
      return null;
    }
  }

}
