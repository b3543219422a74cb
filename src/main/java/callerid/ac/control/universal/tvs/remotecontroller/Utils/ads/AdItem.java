/*
 * Holds one house ad's package name, link, banner, icon, title and description, set and read
 * through plain getters and setters.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.ads;

/**
 * One house ad, as the ad list's JSON gives it.
 */
public class AdItem {
    /**
     * Every field starts as null and is set only through its setter; nothing checks or gives a
     * default for any value.
     */
    private String packageName;
    private String appLink;
    private String nativeBanner;
    private String nativeIcon;
    private String nativeTitle;
    private String nativeDesc;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getNativeBanner() {
        return nativeBanner;
    }

    public void setNativeBanner(String nativeBanner) {
        this.nativeBanner = nativeBanner;
    }

    public String getNativeIcon() {
        return nativeIcon;
    }

    public void setNativeIcon(String nativeIcon) {
        this.nativeIcon = nativeIcon;
    }

    public String getNativeTitle() {
        return nativeTitle;
    }

    public void setNativeTitle(String nativeTitle) {
        this.nativeTitle = nativeTitle;
    }

    public String getNativeDesc() {
        return nativeDesc;
    }

    public void setNativeDesc(String nativeDesc) {
        this.nativeDesc = nativeDesc;
    }
}
