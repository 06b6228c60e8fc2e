// Stand-in for the Baidu location SDK (a device, not served): what a LocationClient is asked to report.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    boolean ignoreKillProcess = true;
    boolean needPoiList;
    boolean needAddress;
    boolean needLocationDescribe;
    String coorType = "gcj02";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    /**
     * The type is only stored. Fixes come back unconverted, unlike the Baidu SDK, which reports
     * coordinates in the requested type.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
