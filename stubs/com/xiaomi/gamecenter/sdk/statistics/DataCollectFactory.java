/*
 * Stand-in for the game center SDK's analytics (OneTrack page views). There is no analytics
 * service here: each tracked event is kept in memory, in the order it came.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.ArrayList;
import java.util.List;

public class DataCollectFactory {

    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public final List<OneTrackEventBean> events = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void trackPV(OneTrackEventBean bean) {
        events.add(bean);
    }
}
