/*
 * Sends each account and report request through BaseRequester. Model requests go out as their
 * field names and values, and the rest as named string pairs. All go to fixed HttpUrlConstants
 * addresses except the common config.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.CreateRoleRequest;
import com.sysaria.sdk.external.model.InitInfo;
import com.sysaria.sdk.external.model.InstallInfo;
import com.sysaria.sdk.external.model.OnlineTimeRequest;

/**
 * Keeps no state, so one instance can serve every call.
 */
public class AccountRequesterImpl extends BaseRequester implements AccountRequester {

    @Override
    public void uploadInitInfo(InitInfo initInfo, INetworkListener listener) {
        postModel(HttpUrlConstants.INIT_REPORT_URL, initInfo, listener);
    }

    @Override
    public void requestAccountInfo(AccountInfo accountInfo, INetworkListener listener) {
        postModel(HttpUrlConstants.ACCOUNT_INFO_URL, accountInfo, listener);
    }

    @Override
    public void requestServerConfig(String gameId, String packageId, INetworkListener listener) {
        // Body is {"gameId": gameId, "packageId": packageId}; a null argument leaves its key out.
        postParams(HttpUrlConstants.SERVER_CONFIG_URL, listener, "gameId", gameId, "packageId", packageId);
    }

    @Override
    public void uploadOnlineTime(OnlineTimeRequest onlineTimeRequest, INetworkListener listener) {
        // postModel walks superclasses, so the fields OnlineTimeRequest inherits from DeviceInfo
        // are what this body carries.
        postModel(HttpUrlConstants.ONLINE_TIME_URL, onlineTimeRequest, listener);
    }

    @Override
    public void requestCommConfig(String platform, String baseCommUrl, INetworkListener listener) {
        // The URL is the caller's baseCommUrl, not a constant, and the body holds only the
        // platform name.
        postParams(baseCommUrl, listener, "platform", platform);
    }

    @Override
    public void uploadRoleInfo(CreateRoleRequest createRoleRequest, INetworkListener listener) {
        postModel(HttpUrlConstants.ROLE_REPORT_URL, createRoleRequest, listener);
    }

    @Override
    public void uploadInstallInfo(InstallInfo installInfo, INetworkListener listener) {
        postModel(HttpUrlConstants.INSTALL_REPORT_URL, installInfo, listener);
    }
}
