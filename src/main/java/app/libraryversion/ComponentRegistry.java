/*
 * Holds one process-wide set of library version entries, and create returns the same instance on
 * every call. getComponents copies the set while holding its lock and wraps the copy as read-only,
 * so callers get a snapshot that later changes to the set do not alter.
 */
package app.libraryversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Process-wide set of library versions registered outside the component container. */
final class ComponentRegistry {

  private static final ComponentRegistry INSTANCE = new ComponentRegistry();

  private final Set<LibraryVersionInfo> components = new HashSet<>();

  private ComponentRegistry() {}

  static ComponentRegistry create() {
    return INSTANCE;
  }

  Set<LibraryVersionInfo> getComponents() {
    synchronized (components) {
      return Collections.unmodifiableSet(new HashSet<>(components));
    }
  }
}
