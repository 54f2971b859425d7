/*
 * Holds two byte-array references in final fields and stores them without copying.
 */
package app.bytes;

/**
 * 一对字节数组.
 */
public final class BytePair {
	public final byte[] first;
	public final byte[] second;

	public BytePair(byte[] first, byte[] second) {
		this.first = first;
		this.second = second;
	}

}
