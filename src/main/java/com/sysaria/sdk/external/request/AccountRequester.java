package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.CreateRoleRequest;
import com.sysaria.sdk.external.model.InitInfo;
import com.sysaria.sdk.external.model.InstallInfo;
import com.sysaria.sdk.external.model.OnlineTimeRequest;

/**
 * Config and report requests.
 */
public interface AccountRequester {
    /** Reports an SDK init. */
    void uploadInitInfo(InitInfo initInfo, INetworkListener listener);

    /** Asks for the account info of the request. */
    void requestAccountInfo(AccountInfo accountInfo, INetworkListener listener);

    /** Fetches the server (package) config of this game and package. */
    void requestServerConfig(String gameId, String packageId, INetworkListener listener);

    /** Reports online time; the reply carries the anti-addiction answer. */
    void uploadOnlineTime(OnlineTimeRequest onlineTimeRequest, INetworkListener listener);

    /** Fetches the common config (the four base URLs) from the settings' URL. */
    void requestCommConfig(String platform, String baseCommUrl, INetworkListener listener);

    /** Reports a role being created or updated. */
    void uploadRoleInfo(CreateRoleRequest createRoleRequest, INetworkListener listener);

    /** Reports the first install. */
    void uploadInstallInfo(InstallInfo installInfo, INetworkListener listener);
}
