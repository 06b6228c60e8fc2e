// Stand-in for the Baidu location SDK (a device, not served). After start() it reports one fix to
// every registered listener on the main thread, and again on each later start(). The fix comes from
// system properties: "ehome.location" = "latitude,longitude" (default 23.129,113.264, Guangzhou),
// "ehome.location.city" (default 广州市) and "ehome.location.poi" (name of the nearby place, default
// 人民公园); city and places are reported only when the options ask for the address / the place list.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation readFix() {
        double latitude = 23.129;
        double longitude = 113.264;
        String fix = System.getProperty("ehome.location");
        if (fix != null) {
            String[] parts = fix.split(",");
            if (parts.length == 2) {
                try {
                    latitude = Double.parseDouble(parts[0].trim());
                    longitude = Double.parseDouble(parts[1].trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        String city = option.needAddress ? System.getProperty("ehome.location.city", "广州市") : null;
        List<Poi> pois = null;
        if (option.needPoiList) {
            pois = new ArrayList<Poi>();
            String poi = System.getProperty("ehome.location.poi", "人民公园");
            if (poi.length() > 0) {
                pois.add(new Poi(poi));
            }
        }
        return new BDLocation(latitude, longitude, option.openGps ? 10f : 40f, city, pois);
    }
}
