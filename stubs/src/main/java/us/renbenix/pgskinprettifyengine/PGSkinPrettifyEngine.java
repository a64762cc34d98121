// Stand-in for the beauty SDK's PGSkinPrettifyEngine (us.renbenix.pgskinprettifyengine, not
// served): only the orientation values the app passes to the engine.
package us.renbenix.pgskinprettifyengine;

public class PGSkinPrettifyEngine {
    public enum PG_Orientation {
        PG_OrientationNormal
    }
}
