/*
 * Builds fresh HashSets of tag strings for a CN or HK region. The get variants include "finet"
 * plus the region, while the set variants hold only the region. Each call returns a new mutable
 * set, so callers can change it without affecting others.
 */
package com.jalvirel.finet.utils;

import java.util.HashSet;
import java.util.Set;

public class TagUtil {

    public static int sequence = 0;

    public static Set<String> getTagsCN(){
        Set<String> set = new HashSet<String>();
        set.add("finet");
        set.add("CN");
        return set;
    }

    public static Set<String> getTagsHK(){
        Set<String> set = new HashSet<String>();
        set.add("finet");
        set.add("HK");
        return set;
    }

    public static Set<String> setTagsCN(){
        Set<String> set = new HashSet<String>();
        set.add("CN");
        return set;
    }

    public static Set<String> setTagsHK(){
        Set<String> set = new HashSet<String>();
        set.add("HK");
        return set;
    }

}
