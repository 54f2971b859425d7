/*
 * Stand-in for the attribution SDK's event: its name and partner parameters, kept as given.
 */
package com.parfka.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    public final String eventToken;
    public final Map<String, Object> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addPartnerParameter(String key, Object value) {
        partnerParameters.put(key, value);
    }
}
