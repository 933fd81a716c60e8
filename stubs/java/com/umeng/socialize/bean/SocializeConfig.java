package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SocializeConfig: the one share configuration of the app (the
 * platforms offered, in order, and the SSO handlers added, by request code).
 */

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig instance = new SocializeConfig();

    private final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
    private List<SHARE_MEDIA> order = Arrays.asList(SHARE_MEDIA.values());
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return instance;
    }

    /**
     * The stand-in shows no toasts, so there are none to close.
     */
    public void closeToast() {
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
        order = Arrays.asList(platforms);
    }

    /**
     * The platforms offered, in order.
     */
    public List<SHARE_MEDIA> getPlatforms() {
        List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(order);
        platforms.removeAll(removed);
        return platforms;
    }

    public void addSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
