package be;

import javax.inject.Provider;

/**
 * Subtype of Provider with no members of its own; d_2 implements it.
 */
public interface c_2 <T> extends Provider<T> {}
