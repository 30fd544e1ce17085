/*
 * Exposes one text line listing library versions. The set injected at creation is formatted once,
 * and describe appends whatever the registry holds at the time of each call.
 */
package app.libraryversion;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Implementation of a {@link VersionComponent}.
 */
public class LibraryVersionComponent implements VersionComponent {

  private final String description;
  private final ComponentRegistry registry;

  /**
   * Formatted here once, so describe reuses this string.
   */
  LibraryVersionComponent(Set<LibraryVersionInfo> libraryVersions, ComponentRegistry registry) {
    this.description = describeVersions(libraryVersions);
    this.registry = registry;
  }

  /**
   * Declares a dependency on every LibraryVersionInfo in the container, which buildComponent
   * receives as a set.
   */
  public static Component<VersionComponent> createComponent() {
    return Component.builder(VersionComponent.class)
        .add(Dependency.setOf(LibraryVersionInfo.class))
        .factory(LibraryVersionComponent::buildComponent)
        .build();
  }

  private static VersionComponent buildComponent(ComponentContainer container) {
    return new LibraryVersionComponent(
        container.setOf(LibraryVersionInfo.class), ComponentRegistry.create());
  }

  /**
   * Writes name/version pairs joined by single spaces, for example a/1 b/2; an empty set gives an
   * empty string.
   */
  private static String describeVersions(Set<LibraryVersionInfo> libraryVersions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersionInfo> it = libraryVersions.iterator();
    while (it.hasNext()) {
      LibraryVersionInfo version = it.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (it.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String describe() {
    Set<LibraryVersionInfo> components = registry.getComponents();
    // With nothing registered, the stored text is returned alone, avoiding a trailing space.
    if (components.isEmpty()) {
      return description;
    }

    return description + " " + describeVersions(registry.getComponents());
  }

}
