/*
 * Stand-in for the game center SDK's holder of a found APK Signing Block entry (channel.st): the
 * entry's value, the block's offset, the Central Directory's offset, the EoCD's offset and the EoCD.
 */
package com.xiaomi.gamecenter.channel.st;

import java.nio.ByteBuffer;

public class ApkSigningBlock {

    private final ByteBuffer value;
    private final long blockOffset;
    private final long centralDirOffset;
    private final long eocdOffset;
    private final ByteBuffer eocd;

    public ApkSigningBlock(ByteBuffer value, long blockOffset, long centralDirOffset, long eocdOffset,
                           ByteBuffer eocd) {
        this.value = value;
        this.blockOffset = blockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocd = eocd;
    }
}
