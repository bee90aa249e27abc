/*
 * Runs under Robolectric and drives each small glue class as androidx core or media3 would. It
 * checks that calls and values pass through unchanged and that foreign or stale events are
 * dropped.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.location.GnssStatusCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

/** The small classes that AndroidX core and media3 call, each as its caller joins it. */
@RunWith(RobolectricTestRunner.class)
public class GlueTest {

    @Test
    public void recreatesARunningActivityOnly() {
        // Setup() takes the activity through create, start and resume, so it counts as running.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();
        new ActivityRecreateRunnable(first).run();
        // Running what the main looper has queued lets a recreate take effect before the
        // controller is asked for its activity.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity second = controller.get();
        // A different instance shows that the running activity was recreated.
        assertNotSame(first, second);
        // Once it is finishing, the activity must not be recreated, so the controller keeps the
        // same instance.
        second.finish();
        new ActivityRecreateRunnable(second).run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, controller.get());
    }

    @Test
    public void audioDisabledReachesAnalyticsListeners() {
        List<Object> heard = new ArrayList<>();
        // The third argument is the iteration-finished callback, which this test does not need.
        ListenerSet<AnalyticsListener> listeners = new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });
        listeners.add(new AnalyticsListener() {
            @Override
            public void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
                heard.add(eventTime);
                heard.add(decoderCounters);
            }
        });
        // A minimal EventTime: realtime 1, empty timelines and no media period ids.
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(1, Timeline.EMPTY, 0, null, 0, Timeline.EMPTY, 0, null, 0, 0);
        DecoderCounters counters = new DecoderCounters();
        // AudioDisabledEvent has to call onAudioDisabled with exactly the objects it was given;
        // the list checks both, in order, without idling the looper.
        listeners.sendEvent(AnalyticsListener.EVENT_AUDIO_DISABLED, new AudioDisabledEvent(eventTime, counters));
        assertEquals(List.of(eventTime, counters), heard);
    }

    @Test
    public void insetsChangesPassOnlyFromTheWrappedController() {
        // Two separate activities give two distinct platform controllers, one to wrap and one
        // foreign to the wrapper.
        WindowInsetsController wrapped = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getInsetsController();
        WindowInsetsController other = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getInsetsController();
        WindowInsetsControllerCompat compat = new WindowInsetsControllerCompat();
        List<Object> heard = new ArrayList<>();
        ControllableInsetsListenerWrapper wrapper = new ControllableInsetsListenerWrapper(
                new WindowInsetsControllerCompat.Impl30(wrapped, compat), (controller, typeMask) -> {
                    heard.add(controller);
                    heard.add(typeMask);
                });
        // A change from a controller the wrapper does not hold is ignored.
        wrapper.onControllableInsetsChanged(other, 1);
        wrapper.onControllableInsetsChanged(wrapped, 8);
        // The listener receives the compat controller rather than the platform one that fired,
        // with the type mask unchanged.
        assertEquals(List.of(compat, 8), heard);
    }

    @Test
    public void gnssEventsReachTheCallbackWhileItsExecutorStays() {
        List<Object> heard = new ArrayList<>();
        LocationManagerCompat.PreRGnssStatusTransport transport = new LocationManagerCompat.PreRGnssStatusTransport(new GnssStatusCompat.Callback() {
            @Override
            public void onStarted() {
                heard.add("started");
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                heard.add(ttffMillis);
            }
        });
        // Runnable::run executes on the calling thread, so delivery is immediate and the list can
        // be checked right away.
        Executor executor = Runnable::run;
        transport.mExecutor = executor;
        new GnssStartedRunnable(transport, executor).run();
        new GnssFirstFixRunnable(transport, executor, 1500).run();
        // A separate Runnable::run object replaces the executor, so runnables built with the old
        // one drop their events; this is why 900 and a second "started" never arrive.
        transport.mExecutor = Runnable::run;
        new GnssStartedRunnable(transport, executor).run();
        new GnssFirstFixRunnable(transport, executor, 900).run();
        assertEquals(List.of("started", 1500), heard);
    }

    @Test
    public void locationReachesTheConsumerOncePerRun() {
        List<Location> heard = new ArrayList<>();
        Location location = new Location("gps");
        // The consumer is called on every run, not only the first.
        LocationConsumerTask task = new LocationConsumerTask(value -> heard.add((Location) value), location);
        task.run();
        task.run();
        assertEquals(List.of(location, location), heard);
    }

    @Test
    public void menuTextLandsOnTheItem() {
        Map<String, Object> set = new HashMap<>();
        // The proxy records each method's name with its first argument and returns itself, as a
        // menu item's fluent setters do.
        SupportMenuItem item = (SupportMenuItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SupportMenuItem.class}, (proxy, method, args) -> {
            set.put(method.getName(), args[0]);
            return proxy;
        });
        // The helper returns whatever the item's setter returned, which here is the proxy itself.
        assertSame(item, MenuItemHelper.setContentDescription(item, "Play"));
        assertSame(item, MenuItemHelper.setTooltipText(item, "Starts the game"));
        // The map shows that both setters were reached, each with its own text.
        assertEquals(Map.of("setContentDescription", "Play", "setTooltipText", "Starts the game"), set);
    }

    @Test
    public void receivedContentPassesThrough() {
        ContentInfoCompat payload = new ContentInfoCompat();
        // Returning the same payload leaves all of it for the view's own handling.
        assertSame(payload, PassThroughReceiveContent.INSTANCE.onReceiveContent(payload));
    }

    @Test
    public void sharedElementsReadyReachesThePlatformListener() {
        // A one-element array lets the lambda set a flag that it could not reassign as a local.
        boolean[] heard = {false};
        new SharedElementsReadyWrapper(() -> heard[0] = true).onSharedElementsReady();
        assertTrue(heard[0]);
    }

    @Test
    public void animatorUpdatesReachTheListenerWithTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        List<View> heard = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(100);
        animator.addUpdateListener(new ViewPropertyAnimatorUpdateWrapper(heard::add, view));
        animator.start();
        // Advancing the looper clock 200 ms, twice the duration, lets the animation run to its
        // end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(animator.isRunning());
        assertFalse(heard.isEmpty());
        // Every update hands the listener the view the wrapper was built with.
        heard.forEach(v -> assertSame(view, v));
    }
}
