package com.dorberio.dinosaur.games.dino.land.little.kids;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorberio.dinosaur.games.dino.land.little.kids";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "8.1.0";
}
