/*
 * Gson model used for both answers of the shared-config service. The list answer fills only
 * notices, and each element of that list is this same type, carrying one config's title fields and
 * its settings. Settings travel under one-character keys, letters then digits, so the JSON stays
 * short while the rest of the code reads the Java field names. The getters return the fields as
 * they are, with no conversion or defaults beyond the field initialisers.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One shared config as the service sends it back: its name, its sharer and the settings uploaded
 * under the one-character keys. The list answer holds the configs under "notices".
 */
public class CloudConfigResponse {

    /**
     * Starts as an empty list, so an answer without this key still gives toNotices an empty list
     * rather than null, because Gson builds the object through the implicit no-argument
     * constructor and keeps the initialisers.
     */
    @SerializedName("notices")
    public ArrayList<CloudConfigResponse> notices = new ArrayList<>();

    /**
     * The title fields, manufacturer and model start as empty strings; the other string settings
     * start as null, so a key missing from the JSON leaves them null and callers must allow for
     * that.
     */
    @SerializedName("gameName")
    public String gameName = "";
    @SerializedName("sharedBy")
    public String sharedBy = "";
    @SerializedName("description")
    public String description = "";
    @SerializedName("a")
    public String osVersion;
    @SerializedName("b")
    public String manufacturer = "";
    @SerializedName("c")
    public String model = "";
    @SerializedName("d")
    public String appVersion;
    @SerializedName("e")
    public String version;
    @SerializedName("f")
    public String resolution;
    @SerializedName("g")
    public String graphics;
    @SerializedName("h")
    public String ufps;
    @SerializedName("i")
    public String style;
    /**
     * Boolean settings default to false when their key is absent, so a missing flag cannot be told
     * apart from one sent as false.
     */
    @SerializedName("j")
    public boolean shadow;
    @SerializedName("k")
    public String shadowLevel;
    @SerializedName("l")
    public String shadowResolution;
    @SerializedName("m")
    public String shadowDistance;
    @SerializedName("n")
    public boolean msaa;
    @SerializedName("o")
    public String msaaLevel;
    @SerializedName("p")
    public String afLevel;
    @SerializedName("q")
    public String graphicRenderer;
    @SerializedName("r")
    public boolean detailMode;
    @SerializedName("s")
    public String detailModeValue;
    @SerializedName("t")
    public boolean optimizedGraphics;
    @SerializedName("u")
    public String graphicsPreset;
    @SerializedName("v")
    public String oglValue;
    @SerializedName("w")
    public String gpu;
    @SerializedName("x")
    public boolean boost;
    /**
     * After x the keys continue with the digits 0 to 8.
     */
    @SerializedName("0")
    public String colorFormat;
    @SerializedName("1")
    public boolean lightMode;
    @SerializedName("2")
    public String lightLevel;
    @SerializedName("3")
    public boolean potato;
    @SerializedName("4")
    public boolean dynamicShadow;
    @SerializedName("5")
    public String fxaaLevel;
    @SerializedName("6")
    public String objectLod;
    @SerializedName("7")
    public String materialLod;
    /**
     * Every setting needs its own serialized name; Gson rejects the class if two fields declare
     * the same one.
     */
    @SerializedName("8")
    public String zeroProfile;

    /**
     * Returns the field itself rather than a copy, so changes to the returned list change this
     * object.
     */
    public ArrayList<CloudConfigResponse> toNotices() {
        return notices;
    }

    public String getGameName() {
        return gameName;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    public String getDescription() {
        return description;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getResolution() {
        return resolution;
    }

    public String getGraphics() {
        return graphics;
    }

    public String getUfps() {
        return ufps;
    }

    public String getStyle() {
        return style;
    }

    public boolean getShadow() {
        return shadow;
    }

    public String getShadowLevel() {
        return shadowLevel;
    }

    public String getShadowResolution() {
        return shadowResolution;
    }

    public String getShadowDistance() {
        return shadowDistance;
    }

    public boolean getMsaa() {
        return msaa;
    }

    public String getMsaaLevel() {
        return msaaLevel;
    }

    public String getAfLevel() {
        return afLevel;
    }

    public String getGraphicRenderer() {
        return graphicRenderer;
    }

    public boolean getDetailMode() {
        return detailMode;
    }

    public String getDetailModeValue() {
        return detailModeValue;
    }

    public boolean getOptimizedGraphics() {
        return optimizedGraphics;
    }

    public String getGraphicsPreset() {
        return graphicsPreset;
    }

    public String getOglValue() {
        return oglValue;
    }

    public String getGpu() {
        return gpu;
    }

    public boolean getBoost() {
        return boost;
    }

    public String getColorFormat() {
        return colorFormat;
    }

    public boolean getLightMode() {
        return lightMode;
    }

    public String getLightLevel() {
        return lightLevel;
    }

    public boolean getPotato() {
        return potato;
    }

    public boolean getDynamicShadow() {
        return dynamicShadow;
    }

    public String getFxaaLevel() {
        return fxaaLevel;
    }

    public String getObjectLod() {
        return objectLod;
    }

    public String getMaterialLod() {
        return materialLod;
    }

    public String getZeroProfile() {
        return zeroProfile;
    }
}
