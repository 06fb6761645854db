/*
 * Mutable holder for web display settings, filled through setters; only projectName, logo,
 * projectNames, versionCodes and numberCodes have getters, so the other fields can be read only
 * through toString.
 */
package displaydata;

/**
 * Declared final, so it cannot be subclassed, and the final on each accessor adds no further
 * restriction.
 */
public final class DisplayWebData {
    private String module;

    private String projectName;

    private String version;

    private int numberVersion;
    /**
     * A boxed Boolean, so it stays null until set and toString then prints null.
     */
    private Boolean displayWebLoading;
    private String logo;
    /**
     * loadingHeight and loadingColor stay 0 if their setters are never called.
     */
    private int loadingHeight;
    private int loadingColor;
    /**
     * Setters store values as given, accepting null without any validation.
     */
    private String projectNames;
    private String versionCodes;
    private String numberCodes;

    public final void setModule( String  module) {
        this.module = module;
    }

    public final String getProjectName() {
        return projectName;
    }

    public final void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public final void setVersion( String   version) {
        this.version = version;
    }

    public final void setNumberVersion(int numberVersion) {
        this.numberVersion = numberVersion;
    }

    public final void setDisplayWebLoading( Boolean displayWebLoading) {
        this.displayWebLoading = displayWebLoading;
    }

    public final String getLogo() {
        return logo;
    }

    public final void setLogo( String  logo) {
        this.logo = logo;
    }

    public final void setLoadingHeight(int loadingHeight) {
        this.loadingHeight = loadingHeight;
    }

    public final void setLoadingColor(int loadingColor) {
        this.loadingColor = loadingColor;
    }

    public final String getProjectNames() {
        return projectNames;
    }

    public final void setProjectNames( String   projectNames) {
        this.projectNames = projectNames;
    }

    public final String getVersionCodes() {
        return versionCodes;
    }

    public final void setVersionCodes( String  versionCodes) {
        this.versionCodes = versionCodes;
    }

    public final String getNumberCodes() {
        return numberCodes;
    }

    public final void setNumberCodes( String  numberCodes) {
        this.numberCodes = numberCodes;
    }

    @Override
    public String toString() {
        // The labels read CurrentDisplayWebData and isDisplayWebLoading rather than the class and
        // field names, so anything parsing this text must match those labels; null fields print as
        // null.
        return "CurrentDisplayWebData(module=" + this.module + ", projectName=" + this.projectName + ", version=" + this.version + ", numberVersion=" + this.numberVersion + ", isDisplayWebLoading=" + this.displayWebLoading + ", logo=" + this.logo + ", loadingHeight=" + this.loadingHeight + ", loadingColor=" + this.loadingColor + ", projectNames=" + this.projectNames + ", versionCodes=" + this.versionCodes + ", numberCodes=" + this.numberCodes + ")";
    }
}
