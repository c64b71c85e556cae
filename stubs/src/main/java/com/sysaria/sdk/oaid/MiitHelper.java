package com.sysaria.sdk.oaid;

import android.content.Context;

/**
 * Stand-in for the device ID service that gives the OAID: this device offers none, so getDeviceIds
 * reports an empty OAID to the updater and getOaid is empty.
 */
public class MiitHelper {
    private static MiitHelper instance;
    private AppIdsUpdater appIdsUpdater;

    public static MiitHelper getInstance() {
        if (instance == null) {
            instance = new MiitHelper();
        }
        return instance;
    }

    public void setAppIdsUpdater(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(getOaid());
        }
    }

    /**
     * No OAID on this device: empty.
     */
    public String getOaid() {
        return "";
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
