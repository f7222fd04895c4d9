// Stands in for the video platform SDK's DataAdapterInterface: the calls the app makes to the platform.
package com.android.business.adapter;

import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface DataAdapterInterface {
    /** Opens a session on the platform at host:port and answers the user's group id. */
    String login(String host, int port, String account, String password) throws BusinessException;

    /** The group, then every group below it. */
    List<GroupInfo> queryGroup(String groupId) throws BusinessException;

    DeviceWithChannelList getDeviceList(List<String> deviceIds) throws BusinessException;

    void logout() throws BusinessException;
}
