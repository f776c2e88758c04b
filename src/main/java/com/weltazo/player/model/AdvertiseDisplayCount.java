/*
 * Mutable holder for one public int count set at construction.
 */
package com.weltazo.player.model;

public class AdvertiseDisplayCount {

    public int advertiseCount = 0;

    public AdvertiseDisplayCount(int count) {
        advertiseCount = count;
    }
}
