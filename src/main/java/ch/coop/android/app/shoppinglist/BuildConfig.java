package ch.coop.android.app.shoppinglist;

/** The build's constants (the Android Gradle plugin generates this class; the Maven build has it written out). The Maven build is the debug variant, the one an Android project's unit tests run on. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String VERSION_NAME = "2.6.0";
}
