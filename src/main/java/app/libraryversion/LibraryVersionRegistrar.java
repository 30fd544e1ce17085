/*
 * Builds container components that each add one LibraryVersionInfo to the shared set that
 * LibraryVersionComponent collects.
 */
package app.libraryversion;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

/**
 * Builds components that register library versions.
 */
public class LibraryVersionRegistrar {


  /**
   * The version is known now, so the entry is a fixed value.
   */
  public static Component<?> createLibraryComponent(String libraryName, String version) {
    return Component.intoSet(LibraryVersionInfo.create(libraryName, version), LibraryVersionInfo.class);
  }

  /**
   * For versions read from the Android Context: the factory runs only when the container supplies
   * a Context, and the extractor's result becomes the version.
   */
  public static Component<?> createContextComponent(
      String libraryName, VersionExtractor<Context> extractor) {
    return Component.intoSetBuilder(LibraryVersionInfo.class)
        .add(Dependency.required(Context.class))
        .factory(container -> createVersion(libraryName, extractor, container))
        .build();
  }

  private static LibraryVersionInfo createVersion(
      String libraryName, VersionExtractor<Context> extractor, ComponentContainer container) {
    return LibraryVersionInfo.create(
        libraryName, extractor.extract(container.get(Context.class)));
  }

  public interface VersionExtractor<T> {
    String extract(T instance);
  }
}
