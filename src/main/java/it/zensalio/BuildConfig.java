package it.zensalio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.zensalio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodWorld";
  public static final String FLAVOR_country = "world";
  public static final String FLAVOR_version = "prod";
  public static final int VERSION_CODE = 142;
  public static final String VERSION_NAME = "2.3.3";
  public static final String VERSION_DATE = "26042021";
  public static final String APP_VERSION = "2.3.3";
}
