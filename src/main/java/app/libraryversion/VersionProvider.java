package app.libraryversion;

import kotlin.KotlinVersion;

public final class VersionProvider {

  /**
   * Returns the Kotlin runtime version, or null if Kotlin isn't on the classpath.
   */
  public static String getLibraryVersionString() {
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError ex) {
      return null;
    }
  }
}
