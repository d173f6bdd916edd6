package com.talvetra.momomediaext.filter;

import java.util.HashMap;
import java.util.Map;

/** The effects applied to the camera picture; effectMagicMap holds the gesture-triggered ones by name. */
public class FilterParameters {
    public final Map<String, Object> effectMagicMap = new HashMap<>();
}
