/*
 * Runnable that hands one captured Location to a Consumer when run, so the delivery happens on
 * whatever thread executes it.
 */
package com.lorretec;

import android.location.Location;

import androidx.core.util.Consumer;

public final class LocationConsumerTask implements Runnable {

    public final Consumer consumer;

    public final Location location;

    @Override
    public final void run() {
        this.consumer.accept(this.location);
    }

    public LocationConsumerTask(Consumer consumer, Location location) {
        this.consumer = consumer;
        this.location = location;
    }
}
