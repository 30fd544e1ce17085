package be;

import fi.a_2;

/**
 * Subtype of a_2 with no members of its own; d_2 implements it.
 */
public interface c_2 <T> extends a_2<T> {}
