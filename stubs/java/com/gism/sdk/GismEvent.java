// Stand-in for the analytics SDK's GismEvent (outside SDK, not available to this build): a value object.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEvent {

    private final String name;
    private final Map<String, Object> fields;

    GismEvent(String name, Map<String, Object> fields) {
        this.name = name;
        this.fields = new LinkedHashMap<String, Object>(fields);
    }

    @Override
    public String toString() {
        return name + fields;
    }
}
