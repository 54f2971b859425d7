/*
 * Builds tiny ZIP files in memory, splices in a hand-made APK Signing Block or extra bytes, writes
 * them to temporary files and checks ApkSignatureChecker. hasApkSigningBlock must be true only
 * when a well-formed block sits right before the central directory, with the EOCD's directory
 * offset shifted to match. findEndOfCentralDirectory must find the record after a comment, and
 * throw ApkFormatException when there is none.
 */
package com.xiaomi.gamecenter.channel.st.apksig;

import static java.nio.ByteOrder.LITTLE_ENDIAN;
import static org.junit.Assert.*;

import com.xiaomi.gamecenter.channel.st.ZipEndRecord;
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ApkSignatureCheckerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One stored entry; the comment goes at the end of the EOCD, so the record is 22 bytes plus
     * the comment length, and a null comment gives the plain 22 bytes that insert relies on.
     */
    static byte[] zip(String comment) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write("dex".getBytes());
            z.setComment(comment);
        }
        return out.toByteArray();
    }

    // Inserts data before the central directory (fixing the EOCD's CD offset) or before the EOCD.
    static byte[] insert(byte[] zip, byte[] data, boolean beforeCd) {
        // Valid only for comment-less ZIPs: the EOCD starts 22 bytes from the end and holds the
        // little-endian central directory offset at byte 16.
        int eocd = zip.length - 22, cd = ByteBuffer.wrap(zip).order(LITTLE_ENDIAN).getInt(eocd + 16);
        int at = beforeCd ? cd : eocd;
        ByteBuffer r = ByteBuffer.allocate(zip.length + data.length).order(LITTLE_ENDIAN);
        r.put(zip, 0, at).put(data).put(zip, at, zip.length - at);
        // Inserting n bytes before the directory moves it and the EOCD by n, so the stored offset
        // grows by n; a two-ID block is 72 bytes, so the offset grows by 72.
        return beforeCd ? r.putInt(eocd + data.length + 16, cd + data.length).array() : r.array();
    }

    // APK Signing Block: size, pairs (length 12, ID, 8-byte value), size, magic.
    static byte[] block(int... ids) {
        // Each pair is 20 bytes (8 length, 4 ID, 8 value); the rest is two 8-byte size fields and
        // 16 magic bytes, 32 in all. The size field counts everything except the leading one: 20n
        // + 24.
        ByteBuffer b = ByteBuffer.allocate(ids.length * 20 + 32).order(LITTLE_ENDIAN);
        b.putLong(ids.length * 20 + 24);
        // The 12-byte pair length covers the 4-byte ID plus the 8-byte value, here the ID widened
        // to a long.
        for (int id : ids) b.putLong(12).putInt(id).putLong(id);
        return b.putLong(ids.length * 20 + 24).put("APK Sig Block 42".getBytes()).array();
    }

    String file(byte[] bytes) throws IOException {
        File f = tmp.newFile();
        Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    @Test
    public void hasApkSigningBlockOnlyForBlockWithTheEntry() throws IOException {
        byte[] signed = insert(zip(null), block(0x7109871a, -262969152), true);
        assertTrue(ApkSignatureChecker.hasApkSigningBlock(file(signed)));
        // Same layout with the second ID replaced by 7 is rejected, so that particular entry is
        // required, not just any block.
        assertFalse(ApkSignatureChecker.hasApkSigningBlock(file(insert(zip(null), block(0x7109871a, 7), true))));
        assertFalse(ApkSignatureChecker.hasApkSigningBlock(file(zip(null))));
        byte[] locator = ByteBuffer.allocate(20).order(LITTLE_ENDIAN).putInt(0x07064b50).array();
        // Twenty bytes starting with the ZIP64 locator signature placed right before the EOCD make
        // the check fail.
        assertFalse(ApkSignatureChecker.hasApkSigningBlock(file(insert(signed, locator, false))));
        // A non-ZIP file and a missing file both give false rather than throwing.
        assertFalse(ApkSignatureChecker.hasApkSigningBlock(file("not a zip".getBytes())));
        assertFalse(ApkSignatureChecker.hasApkSigningBlock(new File(tmp.getRoot(), "none.apk").getPath()));
    }

    @Test
    public void findEndOfCentralDirectoryGivesRecordAndOffsetOrThrows() throws IOException {
        // "channel" is 7 bytes, so the record is 22 + 7 = 29 bytes and starts 29 bytes from the
        // end.
        byte[] zip = zip("channel");
        try (RandomAccessFile f = new RandomAccessFile(file(zip), "r")) {
            ZipEndRecord r = ApkSignatureChecker.findEndOfCentralDirectory(f);
            ByteBuffer eocd = (ByteBuffer) r.a();
            assertEquals(0x06054b50, eocd.getInt(0));
            assertEquals(29, eocd.remaining());
            assertEquals(zip.length - 29L, r.b());
        }
        // 100 zero bytes contain no EOCD signature, so the search throws ApkFormatException.
        try (RandomAccessFile f = new RandomAccessFile(file(new byte[100]), "r")) {
            assertThrows(ApkFormatException.class, () -> ApkSignatureChecker.findEndOfCentralDirectory(f));
        }
    }
}
