/*
 * Gson target for per-platform app version and force-upgrade values, all kept as the strings
 * received.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class AppVersion
{
    @SerializedName("iOSAppVersion")
    public String iOSAppVersion;
    @SerializedName("iOSForceUpgrade")
    public String iOSForceUpgrade;
    @SerializedName("AndroidAppVersion")
    public String androidAppVersion;
    @SerializedName("AndroidForceUpgrade")
    public String androidForceUpgrade;
}
