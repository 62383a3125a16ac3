package com.ixtatia.guide;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixtatia.smart.guides.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartGuidesExternal";
  public static final int VERSION_CODE = 40011;
  public static final String VERSION_NAME = "4.1.0";
  public static final String FLAVOR_car = "smartGuides";
  public static final String FLAVOR_type = "external";
  public static final String PDF_FILE_NAME = "smart_imprint.pdf";
}
