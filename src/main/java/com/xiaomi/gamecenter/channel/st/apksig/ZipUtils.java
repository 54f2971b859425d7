/*
 * Reads ZIP structures through little-endian ByteBuffers: the central directory offset from an end
 * record, the signing block that ends exactly where that directory begins, and bounded slices of
 * buffers. Each step checks offsets and sizes against the file before reading, turning bad layouts
 * into SigningBlockException or IllegalArgumentException.
 */
package com.xiaomi.gamecenter.channel.st.apksig;

import com.xiaomi.gamecenter.channel.st.ZipEndRecord;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** ZIP and APK Signing Block helpers. */
public final class ZipUtils {

  private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
  private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
  // Size field (8) + the two fields of the footer: size (8) and magic (16).
  private static final int APK_SIG_BLOCK_MIN_SIZE = 32;

  /** Returns the start offset of the ZIP Central Directory named by the EoCD record. */
  public static long a(ByteBuffer eocd, long eocdOffset) throws SigningBlockException {
    // Fails unless eocd is little-endian, since the field read below depends on it.
    a(eocd);
    // Bytes 16–19 of the record hold the directory's start offset; the mask reads them as
    // unsigned, so a value like 0xFFFFFFF0 stays positive.
    long cdStartOffset = eocd.getInt(eocd.position() + 16) & 0xffffffffL;
    // The directory must start no later than its own end record.
    if (cdStartOffset > eocdOffset) {
      throw new SigningBlockException("ZIP Central Directory offset out of range: " + cdStartOffset
          + ". ZIP End of Central Directory offset: " + eocdOffset);
    }
    return cdStartOffset;
  }

  /**
   * Returns the APK Signing Block that ends where the Central Directory starts (little-endian, from
   * its leading size field to its magic) and its offset in the file.
   */
  public static ZipEndRecord a(RandomAccessFile file, long cdStartOffset)
      throws IOException, SigningBlockException {
    // Below 32 bytes no block with a size field and footer fits before the directory.
    if (cdStartOffset < APK_SIG_BLOCK_MIN_SIZE) {
      throw new SigningBlockException("APK too small for APK Signing Block");
    }
    ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
    // The footer is the last 24 bytes before the directory: the size copy, then the two magic
    // halves.
    file.seek(cdStartOffset - 24);
    file.readFully(footer.array());
    if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
      throw new SigningBlockException("No APK Signing Block before ZIP Central Directory");
    }
    // The size counts everything after the leading size field.
    long sizeInFooter = footer.getLong(0);
    // Rejects sizes below 24 (the footer alone), totals that would overflow an int buffer, and
    // blocks reaching before the file's start.
    if (sizeInFooter < APK_SIG_BLOCK_MIN_SIZE - 8 || sizeInFooter > Integer.MAX_VALUE - 8
        || sizeInFooter + 8 > cdStartOffset) {
      throw new SigningBlockException("APK Signing Block size out of range: " + sizeInFooter);
    }
    // A footer size of 4088 gives totalSize 4096 and blockOffset cdStartOffset − 4096.
    int totalSize = (int) (sizeInFooter + 8);
    long blockOffset = cdStartOffset - totalSize;
    ByteBuffer block = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
    file.seek(blockOffset);
    file.readFully(block.array());
    // The leading size field must equal the footer's copy, confirming where the block starts.
    if (block.getLong(0) != sizeInFooter) {
      throw new SigningBlockException("APK Signing Block sizes in header and footer do not match: "
          + block.getLong(0) + " vs " + sizeInFooter);
    }
    return new ZipEndRecord(block, blockOffset);
  }

  /** Throws {@link IllegalArgumentException} unless the buffer is little-endian. */
  public static void a(ByteBuffer buffer) {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
    }
  }

  /** Returns bytes [start, end) of the buffer as a little-endian buffer sharing its content. */
  public static ByteBuffer a(ByteBuffer source, int start, int end) {
    if (start < 0 || end < start || end > source.capacity()) {
      throw new IllegalArgumentException("start: " + start + ", end: " + end
          + ", capacity: " + source.capacity());
    }
    // duplicate leaves the source's position and limit untouched; slice starts big-endian, so the
    // source's order is set back.
    ByteBuffer copy = source.duplicate();
    copy.limit(end);
    copy.position(start);
    return copy.slice().order(source.order());
  }

  /** Returns the next {@code size} bytes of the buffer and moves its position past them. */
  public static ByteBuffer a(ByteBuffer source, int size) {
    if (size < 0) {
      throw new IllegalArgumentException("size: " + size);
    }
    if (size > source.remaining()) {
      throw new BufferUnderflowException();
    }
    // The source advances past the bytes; the returned slice shares content, so a write to either
    // shows in both.
    ByteBuffer result = source.duplicate();
    result.limit(source.position() + size);
    source.position(source.position() + size);
    return result.slice().order(source.order());
  }

  private ZipUtils() {
  }
}
