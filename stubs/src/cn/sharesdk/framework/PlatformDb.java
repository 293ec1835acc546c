package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (not on a registry): what a sign-in
 * service knows of the signed-in user. No sign-in is ever authorised here, so it knows nobody.
 */
public class PlatformDb {
    /**
     * Always null, unlike ShareSDK after sign-in.
     */
    public String getUserId() {
        return null;
    }
}
