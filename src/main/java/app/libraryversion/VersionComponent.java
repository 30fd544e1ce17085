package app.libraryversion;

/** Describes the versions of the libraries in use. */
public interface VersionComponent {
  String describe();
}
