/*
 * Checks EventBus through listeners that append strings to a shared list, then compares that list
 * with the expected deliveries. JUnit builds a new instance per test method, so every test starts
 * with an empty bus and list.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class EventBusTest {
    private final EventBus bus = new EventBus();
    private final List<String> received = new ArrayList<>();

    /**
     * Each entry joins the listener label and the payload's string form, for example "stays:1".
     */
    private Event.Listener record(String who) {
        return event -> received.add(who + ":" + event.payload);
    }

    @Test
    public void deliversByExactNameInRegistrationOrderWithSharedPayload() {
        Object payload = new Object();
        List<Object> payloads = new ArrayList<>();
        bus.register(Event.EVENT_OPEN_UL_PAY, event -> { received.add("a"); payloads.add(event.payload); });
        bus.register(Event.EVENT_OPEN_UL_PAY, event -> { received.add("b"); payloads.add(event.payload); });
        bus.register(Event.EVENT_OPEN_UL_PAY_UPPER, record("otherCase"));
        // Listeners under other names must receive nothing, so the expected list holds only a and
        // b.
        bus.register(Event.EVENT_OPEN_PAY, record("otherName"));

        bus.post(Event.EVENT_OPEN_UL_PAY, false, payload);

        assertEquals(Arrays.asList("a", "b"), received);
        // assertSame compares references, so both listeners saw the posted object itself.
        assertSame(payload, payloads.get(0));
        assertSame(payload, payloads.get(1));
    }

    @Test
    public void consumedEventReachesNoFurtherListener() {
        bus.register(Event.EVENT_OPEN_PAY, event -> { received.add("first"); event.markConsumed(); });
        bus.register(Event.EVENT_OPEN_PAY, record("second"));

        bus.post(Event.EVENT_OPEN_PAY, false, "6.00");

        assertEquals(Collections.singletonList("first"), received);
    }

    @Test
    public void stickyEventReachesLaterListenerUntilConsumed() {
        bus.post(Event.EVENT_SET_VERSION, true, "1.0.7");
        bus.register(Event.EVENT_SET_VERSION, record("early"));
        // Consumes the sticky event during its replay, so the third registration gets no replay.
        bus.register(Event.EVENT_SET_VERSION, Event::markConsumed);
        bus.register(Event.EVENT_SET_VERSION, record("late"));

        // The early entry comes from the replay inside register, since nothing was registered when
        // the post ran.
        assertEquals(Collections.singletonList("early:1.0.7"), received);
    }

    @Test
    public void unregisteredListenerGetsNothingEvenWhenItLeavesDuringDelivery() {
        Event.Listener once = new Event.Listener() {
            @Override
            public void onEvent(Event event) {
                received.add("once:" + event.payload);
                // Removal mid-delivery does not disturb the running loop, which walks a snapshot,
                // so stays still receives payload 1.
                bus.unregister(Event.EVENT_OPEN_PAY, this);
            }
        };
        Event.Listener removed = record("removed");
        bus.register(Event.EVENT_OPEN_PAY, once);
        bus.register(Event.EVENT_OPEN_PAY, removed);
        bus.register(Event.EVENT_OPEN_PAY, record("stays"));
        bus.unregister(Event.EVENT_OPEN_PAY, removed);
        // Unregistering under a name it was never registered for leaves delivery unchanged.
        bus.unregister(Event.EVENT_ON_BACK_PRESSED, removed);

        bus.post(Event.EVENT_OPEN_PAY, false, 1);
        bus.post(Event.EVENT_OPEN_PAY, false, 2);

        // once appears only for the first post, removed never, and stays for both.
        assertEquals(Arrays.asList("once:1", "stays:1", "stays:2"), received);
    }
}
