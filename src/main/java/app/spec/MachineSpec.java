/*
 * Holds a fixed table of specs, each with a number, an outer width and height, an inner width and
 * height, and a group of terms from which a capacity is derived at construction. The table is
 * built once when the class loads, and find returns the entry whose outer size matches exactly.
 * Every entry has even dimensions and each width and height pair appears once, so a lookup matches
 * at most one spec.
 */
package app.spec;

import com.google.zxing.FormatException;

public final class MachineSpec {

	/**
	 * One pair of values; its share of capacity is multiplier times the sum of offset and the
	 * group's base.
	 */
	static final class Term {

		private final int multiplier;
		private final int offset;

		int getMultiplier() {
			return multiplier;
		}

		int getOffset() {
			return offset;
		}

		private Term(int _multiplier, int _offset) {

			multiplier = _multiplier;
			offset = _offset;
		}
	}

	/**
	 * One base shared by one or two terms; the constructors allow no other count.
	 */
	static final class TermGroup {

		private final Term[] terms;
		private final int base;

		Term[] getTerms() {
			return terms;
		}

		int getBase() {
			return base;
		}

		private TermGroup(int _base, Term _term) {

			base = _base;
			terms = new Term[] { _term };
		}

		private TermGroup(int _base, Term _term_1, Term _term_2) {

			base = _base;
			terms = new Term[] { _term_1, _term_2 };
		}
	}

	/**
	 * Built once during class initialisation; the array is private and no code here changes it.
	 */
	private static final MachineSpec[] specs = createSpecs();

	private static MachineSpec[] createSpecs() {

		// Entries 1 to 24 are square and 25 to 30 are not; only entry 24 has two terms.
		return new MachineSpec[] {
				new MachineSpec(1, 10, 10, 8, 8, new TermGroup(5, new Term(1, 3))),
				new MachineSpec(2, 12, 12, 10, 10, new TermGroup(7, new Term(1, 5))),
				new MachineSpec(3, 14, 14, 12, 12, new TermGroup(10, new Term(1, 8))),
				new MachineSpec(4, 16, 16, 14, 14, new TermGroup(12, new Term(1, 12))),
				new MachineSpec(5, 18, 18, 16, 16, new TermGroup(14, new Term(1, 18))),
				new MachineSpec(6, 20, 20, 18, 18, new TermGroup(18, new Term(1, 22))),
				new MachineSpec(7, 22, 22, 20, 20, new TermGroup(20, new Term(1, 30))),
				new MachineSpec(8, 24, 24, 22, 22, new TermGroup(24, new Term(1, 36))),
				new MachineSpec(9, 26, 26, 24, 24, new TermGroup(28, new Term(1, 44))),
				new MachineSpec(10, 32, 32, 14, 14, new TermGroup(36, new Term(1, 62))),
				new MachineSpec(11, 36, 36, 16, 16, new TermGroup(42, new Term(1, 86))),
				new MachineSpec(12, 40, 40, 18, 18, new TermGroup(48, new Term(1, 114))),
				new MachineSpec(13, 44, 44, 20, 20, new TermGroup(56, new Term(1, 144))),
				new MachineSpec(14, 48, 48, 22, 22, new TermGroup(68, new Term(1, 174))),
				new MachineSpec(15, 52, 52, 24, 24, new TermGroup(42, new Term(2, 102))),
				new MachineSpec(16, 64, 64, 14, 14, new TermGroup(56, new Term(2, 140))),
				new MachineSpec(17, 72, 72, 16, 16, new TermGroup(36, new Term(4, 92))),
				new MachineSpec(18, 80, 80, 18, 18, new TermGroup(48, new Term(4, 114))),
				new MachineSpec(19, 88, 88, 20, 20, new TermGroup(56, new Term(4, 144))),
				new MachineSpec(20, 96, 96, 22, 22, new TermGroup(68, new Term(4, 174))),
				new MachineSpec(21, 104, 104, 24, 24, new TermGroup(56, new Term(6, 136))),
				new MachineSpec(22, 120, 120, 18, 18, new TermGroup(68, new Term(6, 175))),
				new MachineSpec(23, 132, 132, 20, 20, new TermGroup(62, new Term(8, 163))),
				new MachineSpec(24, 144, 144, 22, 22, new TermGroup(62, new Term(8, 156), new Term(2, 155))),
				new MachineSpec(25, 8, 18, 6, 16, new TermGroup(7, new Term(1, 5))),
				new MachineSpec(26, 8, 32, 6, 14, new TermGroup(11, new Term(1, 10))),
				new MachineSpec(27, 12, 26, 10, 24, new TermGroup(14, new Term(1, 16))),
				new MachineSpec(28, 12, 36, 10, 16, new TermGroup(18, new Term(1, 22))),
				new MachineSpec(29, 16, 36, 14, 16, new TermGroup(24, new Term(1, 32))),
				new MachineSpec(30, 16, 48, 14, 22, new TermGroup(28, new Term(1, 49)))
		};
	}

	/**
	 * An odd width or height throws at once; even sizes are scanned in table order and throw the
	 * same exception when nothing matches. For example find(10, 10) returns spec 1, find(10, 12)
	 * scans the whole table and throws, and find(9, 10) throws without scanning.
	 */
	public static MachineSpec find(int _width, int _height) throws FormatException {

		// only even dimensions are valid
		if ((_width & 1) == 0 && (_height & 1) == 0) {

			for (MachineSpec spec : specs) {

				if (spec.width == _width && spec.height == _height)
					return spec;
			}
		} else throw FormatException.getFormatInstance();

		throw FormatException.getFormatInstance();
	}

	private final int width;
	private final int height;

	private final int innerWidth;
	private final int innerHeight;

	private final int capacity;

	private final TermGroup terms;

	private final int number;

	public int getInnerHeight() {
		return innerHeight;
	}

	public int getInnerWidth() {
		return innerWidth;
	}

	TermGroup getTerms() {
		return terms;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getNumber() {
		return number;
	}

	private MachineSpec(int _number, int _width, int _height, int _inner_width, int _inner_height, TermGroup _terms) {

		number = _number;
		width = _width;
		height = _height;

		innerWidth = _inner_width;
		innerHeight = _inner_height;

		// The field must be set before the next line reads its base; the local array declared
		// after it shadows the field name for the rest of the constructor.
		terms = _terms;

		final int base = terms.getBase();
		final Term[] terms = _terms.getTerms();

		int sum = 0;

		// Worked numbers: spec 1 gives 1 × (3 + 5) = 8; spec 15 gives 2 × (102 + 42) = 288; spec
		// 24 gives 8 × (156 + 62) + 2 × (155 + 62) = 1744 + 434 = 2178.
		for (Term term : terms)
			sum += term.getMultiplier() * (term.getOffset() + base);

		capacity = sum;
	}

	@Override
	public String toString() {
		// Prints only the table number, not the sizes.
		return String.valueOf(number);
	}
}
