package cc.quanotro.medicalwaste.entity;

import java.util.List;

/**
 * A node of the monitor tree: a group with its dtos, a device (devId) or a channel (id); count is
 * the number of offline channels.
 */
public class MonitorEntity {
    private String name;
    private List<MonitorEntity> dtos;
    private String devId;
    private String id;
    private String count;

    public String getName() {
        return name;
    }

    public List<MonitorEntity> getDtos() {
        return dtos;
    }

    public String getDevId() {
        return devId;
    }

    public String getId() {
        return id;
    }

    public String getCount() {
        return count;
    }
}
