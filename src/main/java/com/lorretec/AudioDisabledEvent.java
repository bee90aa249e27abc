/*
 * Adapts an audio-disabled notification to ListenerSet.Event, holding the event time and decoder
 * counters so the same call can be replayed to each registered listener.
 */
package com.lorretec;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class AudioDisabledEvent implements ListenerSet.Event {

    public final AnalyticsListener.EventTime eventTime;

    public final DecoderCounters decoderCounters;

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioDisabled(this.eventTime, this.decoderCounters);
    }

    public AudioDisabledEvent(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        this.eventTime = eventTime;
        this.decoderCounters = decoderCounters;
    }
}
