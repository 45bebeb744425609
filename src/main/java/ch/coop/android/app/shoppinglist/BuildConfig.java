package ch.coop.android.app.shoppinglist;

/** The build's constants (the Android Gradle plugin generates this class; the Maven build has it written out). */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "2.6.0";
}
