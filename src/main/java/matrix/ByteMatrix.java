/*
 * Stores a width-by-height grid of bytes row by row; coordinates are given as x then y but indexed
 * as bytes[y][x]. Values 0 and 1 act as flags, and toString prints them while leaving any other
 * value blank.
 */
package matrix;

import java.util.Arrays;

public final class ByteMatrix {

    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(byte value) {
        for (byte[] aByte : bytes) {
            Arrays.fill(aByte, value);
        }
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    /**
     * Returns the live internal array, so writes through it change the matrix.
     */
    public byte[][] getRows() {
        return bytes;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The int is narrowed to a byte, so 257 is stored as 1 and 255 as -1.
     */
    public void set(int x, int y, int value) {
        bytes[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean flag) {
        bytes[y][x] = (byte) (flag ? 1 : 0);
    }

    @Override
    public String toString() {
        // Each cell writes two characters: a 2 by 2 grid holding 1, 0 in the first row and 5, 0 in
        // the second prints the lines " 1 0" and "   0".
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; ++x) {
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

}
