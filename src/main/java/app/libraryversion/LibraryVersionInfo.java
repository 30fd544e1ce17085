package app.libraryversion;

/** A library name with its version, as contributed to the component container's set. */
abstract class LibraryVersionInfo {

  abstract String getLibraryName();

  abstract String getVersion();

  static LibraryVersionInfo create(String libraryName, String version) {
    return new LibraryVersion(libraryName, version);
  }
}
