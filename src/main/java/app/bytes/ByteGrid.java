/*
 * Holds a width-by-height grid of bytes stored row-major as cells[y][x], with accessors taking (x,
 * y) and a text dump that prints one row per line.
 */
package app.bytes;

/**
 * 字节格点.
 */
public final class ByteGrid {

	public final byte[][] cells;
	public final int width;
	public final int height;

	public ByteGrid(int width, int height) {
		cells = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public byte get(int x, int y) {
		return cells[y][x];
	}

	public void set(int x, int y, int bit) {
		cells[y][x] = (byte) bit;
	}

	public void setBit(int x, int y, boolean bit) {
		cells[y][x] = (byte) (bit ? 1 : 0);
	}

	@Override
	public String toString() {
		// Each cell prints two characters; the two extra slots are slack, since every row also
		// appends a newline.
		StringBuilder sb = new StringBuilder(2 * width * height + 2);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				switch (cells[y][x]) {
					case 0:
						sb.append(" 0");
						break;
					case 1:
						sb.append(" 1");
						break;
					default:
						// Any value other than 0 or 1 prints as two spaces, which keeps the
						// columns aligned.
						sb.append("  ");
						break;
				}
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
