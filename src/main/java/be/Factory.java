package be;

import javax.inject.Provider;

/**
 * Subtype of Provider with no members of its own; InstanceFactory implements it.
 */
public interface Factory <T> extends Provider<T> {}
