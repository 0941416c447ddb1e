/*
 * Returns a fixed platform target name, which is always "fabric".
 */
package architectury_inject_OSWeatherxCobblemon_common_94967c040aea4b4fad5aecbc31147348_07483bb648dbcca68c5074d1187d106a29440179fd4f06286330d20b60c8e00bcommon112devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
