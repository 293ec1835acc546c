package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not on a registry): a third-party
 * sign-in service. None is rebuilt here, so asking for the user (showUser) answers at once,
 * through the listener's onError, that sign-in is not authorised.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always fails here; ShareSDK itself fetches the user.
     */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable(getName() + ": sign-in is not authorised"));
        }
    }
}
