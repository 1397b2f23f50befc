package com.mobvista.msdk.appwall.report.eventcache;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Mobvista's event cache: keeps the click events and collectors; sends nothing. */
public class EventCacheManager {
    public final List<EventRecord> events = new ArrayList<EventRecord>();
    private final List<ImpressionCollector> collectors = new ArrayList<ImpressionCollector>();

    public void addEvent(EventRecord event) {
        events.add(event);
    }

    public void addCollector(ImpressionCollector collector) {
        collectors.add(collector);
    }
}
