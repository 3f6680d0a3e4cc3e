package com.flyco.tablayout.listener;

// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout 2.x), written from the app's
// calls: the title and optional icons of one CommonTabLayout tab (0 = no icon).
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
