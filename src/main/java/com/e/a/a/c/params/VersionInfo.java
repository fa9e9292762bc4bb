/*
 * Holds one fixed set of five string parameters chosen by index from presets written into the
 * constructor's switch. A single shared instance is built during class initialization using
 * configIndex and handed out by getInstance, after which the getters only read what was chosen
 * then. Every preset uses the same version and terminalType; presets differ in parterno and
 * platform, and indices 10 and 14 also differ in poid.
 */
package com.e.a.a.c.params;

import android.util.Log;

public final class VersionInfo {
    /**
     * Each field is assigned only in the constructor's switch; an index with no matching case
     * leaves all five null.
     */
    private String version;
    private String poid;
    private String parterno;
    private String platform;
    private String terminalType;

    // Index of the parameter preset used by the shared instance
    private static int configIndex = 21;

    /**
     * Selects a preset by index; the shared instance further down is the only caller, so this runs
     * once per class load.
     */
    private VersionInfo(int index) {
        switch (index) {
        case 0:
            version = "2.20.0";
            poid = "18";
            parterno = "9999";
            platform = "21";
            terminalType = "10";
            break;
        case 1:
            version = "2.20.0";
            poid = "18";
            parterno = "816";
            platform = "21";
            terminalType = "10";
            break;
        case 2:
            version = "2.20.0";
            poid = "18";
            parterno = "852";
            platform = "21";
            terminalType = "10";
            break;
        case 3:
            version = "2.20.0";
            poid = "18";
            parterno = "850";
            platform = "21";
            terminalType = "10";
            break;
        case 4:
            version = "2.20.0";
            poid = "18";
            parterno = "853";
            platform = "21";
            terminalType = "10";
            break;
        case 5:
            version = "2.20.0";
            poid = "18";
            parterno = "451";
            platform = "10";
            terminalType = "10";
            break;
        case 6:
            version = "2.20.0";
            poid = "18";
            parterno = "812";
            platform = "21";
            terminalType = "10";
            break;
        case 7:
            version = "2.20.0";
            poid = "18";
            parterno = "456";
            platform = "15";
            terminalType = "10";
            break;
        case 8:
            version = "2.20.0";
            poid = "18";
            parterno = "855";
            platform = "15";
            terminalType = "10";
            break;
        case 9:
            version = "2.20.0";
            poid = "18";
            parterno = "850";
            platform = "15";
            terminalType = "10";
            break;
        case 10:
            version = "2.20.0";
            poid = "16";
            parterno = "800";
            platform = "15";
            terminalType = "10";
            break;
        case 11:
            version = "2.20.0";
            poid = "18";
            parterno = "863";
            platform = "24";
            terminalType = "10";
            break;
        case 12:
            version = "2.20.0";
            poid = "18";
            parterno = "866";
            platform = "24";
            terminalType = "10";
            break;
        case 13:
            version = "2.20.0";
            poid = "18";
            parterno = "870";
            platform = "15";
            terminalType = "10";
            break;
        case 14:
            version = "2.20.0";
            poid = "12";
            parterno = "843";
            platform = "15";
            terminalType = "10";
            break;
        case 15:
            version = "2.20.0";
            poid = "18";
            parterno = "864";
            platform = "10";
            terminalType = "10";
            break;
        case 16:
            version = "2.20.0";
            poid = "18";
            parterno = "453";
            platform = "10";
            terminalType = "10";
            break;
        case 17:
            version = "2.20.0";
            poid = "18";
            parterno = "476";
            platform = "10";
            terminalType = "10";
            break;
        case 18:
            version = "2.20.0";
            poid = "18";
            parterno = "876";
            platform = "24";
            terminalType = "10";
            break;
        case 19:
            version = "2.20.0";
            poid = "18";
            parterno = "878";
            platform = "24";
            terminalType = "10";
            break;
        case 20:
            version = "2.20.0";
            poid = "18";
            parterno = "450";
            platform = "10";
            terminalType = "10";
            break;
        // configIndex is 21, so this is the preset the shared instance ends up with: parterno 879,
        // poid 18, platform 21, version 2.20.0.
        case 21:
            version = "2.20.0";
            poid = "18";
            parterno = "879";
            platform = "21";
            terminalType = "10";
            break;
        // Any index outside 0 to 21 falls here and assigns nothing, so the log line below prints
        // null for each field.
        default:
            break;
        }
        // String concatenation turns null fields into the text null rather than throwing;
        // terminalType is chosen but not part of this log line.
        Log.i("Videoplayer", "parterno=" + parterno + " poid=" + poid + " platform=" + platform + " sver=" + version);
    }

    /**
     * Static fields initialize in textual order, so configIndex already holds 21 here; placed
     * above configIndex, this line would see the default 0 and build preset 0.
     */
    private static final VersionInfo instance = new VersionInfo(configIndex);

    /**
     * Returns the instance built at class load; assigning configIndex later would not rebuild it.
     */
    public static VersionInfo getInstance() {
        return instance;
    }

    /**
     * The getters return the constructor's values unchanged; the class has no setters, so they
     * stay fixed.
     */
    public String getVersion(){
        return version;
    }
    public String getPlatform(){
        return platform;
    }
    public String getPoid(){
        return poid;
    }
    public String getTerminalType(){
        return terminalType;
    }
    public String getParterno(){
        return parterno;
    }
}
