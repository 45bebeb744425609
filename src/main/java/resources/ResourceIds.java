/*
 * Groups four named int constants in a final class, fixed at compile time.
 */
package resources;

public final class ResourceIds {
	public static final int themeBase = 2132017157;
	public static final int themeAccent = 2132017673;
	public static final int themeDialog = 2132017685;
	public static final int themePopup = 2132017686;
}
