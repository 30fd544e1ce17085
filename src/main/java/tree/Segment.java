/*
 * Chains layout segments: each appended line or block segment keeps the segment it was appended to
 * as its parent, back to the shared ROOT line segment, which has none.
 */
package tree;

abstract class Segment {

    static final Segment ROOT = new LineSegment(null, 0, 0);

    private final Segment parent;

    Segment(Segment parent) {
        this.parent = parent;
    }

    abstract void render(output.Renderer renderer, byte[] image);

    final Segment appendLine(int start, int space) {
        return new LineSegment(this, start, space);
    }

    final Segment appendBlock(int start, int space) {
        return new BlockSegment(this, start, space);
    }

    final Segment getParent() {
        return parent;
    }

}
