package com.lorretec;

import android.location.Location;

import androidx.core.util.Consumer;

/**
 * When run, hands the captured location to the consumer on whatever thread runs this task.
 */
public final class LocationConsumerTask implements Runnable {

    public final Consumer consumer;

    public final Location location;

    @Override
    public final void run() {

        Consumer consumer = this.consumer;
        Location location = this.location;
        // Calls accept exactly once for each run.
        consumer.accept(location);
    }

    public LocationConsumerTask(Consumer consumer, Location location) {
        this.consumer = consumer;
        this.location = location;
    }
}
