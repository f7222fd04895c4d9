// Stands in for the video platform SDK's DataAdapteeImpl: a plain platform answering from the data file
// named by System property "dss.data" (default stubs/dss-data.json), read again at each login.
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.exception.BusinessException;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DataAdapteeImpl implements DataAdapterInterface {
    private static final DataAdapteeImpl instance = new DataAdapteeImpl();
    private Data session;

    public static DataAdapteeImpl getInstance() {
        return instance;
    }

    @Override
    public synchronized String login(String host, int port, String account, String password) throws BusinessException {
        session = null;
        Data data;
        try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("dss.data", "stubs/dss-data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        } catch (IOException e) {
            throw new BusinessException(e.toString());
        }
        if (!host.equals(data.host) || port != data.port) {
            throw new BusinessException("no platform at " + host + ":" + port);
        }
        for (User user : data.users) {
            if (user.account.equals(account) && user.password.equals(password)) {
                session = data;
                return user.groupId;
            }
        }
        throw new BusinessException("wrong account or password");
    }

    @Override
    public synchronized List<GroupInfo> queryGroup(String groupId) throws BusinessException {
        List<GroupInfo> groups = new ArrayList<>();
        for (GroupInfo group : live().groups) {
            if (group.getGroupId().equals(groupId)) {
                groups.add(group);
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            for (GroupInfo group : session.groups) {
                if (groups.get(i).getGroupId().equals(group.getParentId())) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    public synchronized DeviceWithChannelList getDeviceList(List<String> deviceIds) throws BusinessException {
        List<DeviceWithChannelListBean> beans = new ArrayList<>();
        for (String id : deviceIds) {
            for (Device device : live().devices) {
                if (device.getSnCode().equals(id)) {
                    beans.add(new DeviceWithChannelListBean(device, new ArrayList<DataInfo>(device.channels)));
                }
            }
        }
        return new DeviceWithChannelList(beans);
    }

    @Override
    public synchronized void logout() {
        session = null;
    }

    private Data live() throws BusinessException {
        if (session == null) {
            throw new BusinessException("not logged in");
        }
        return session;
    }

    static class Data {
        String host;
        int port;
        List<User> users;
        List<GroupInfo> groups;
        List<Device> devices;
    }

    static class User {
        String account;
        String password;
        String groupId;
    }

    static class Device extends DeviceInfo {
        List<ChannelInfo> channels;
    }
}
