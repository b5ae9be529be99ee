/*
 * Declares one method that takes a flag to enable or disable a drawer.
 */
package com.nordazo.activities;

public interface DrawerLocker {
        void setDrawerEnabled(boolean enabled);
    }
