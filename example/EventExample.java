/*
 * Registers the version listener only after the sticky post, so the version prints from inside
 * register rather than from post. Each argument then passes through both pay listeners in turn.
 */
import app.event.Event;
import app.event.EventBus;
import com.calronia.testandroid.BuildConfig;

/**
 * Tries EventBus: prints the version from a sticky event, then posts each argument as the payload of
 * one EVENT_OPEN_PAY to two listeners, the first of which consumes an empty payload.
 */
public class EventExample {
    public static void main(String[] args) {
        EventBus bus = new EventBus();
        // No listener exists yet, so this post only stores the event.
        bus.post(Event.EVENT_SET_VERSION, true, BuildConfig.VERSION_NAME);
        bus.register(Event.EVENT_SET_VERSION, event -> System.out.println("version " + event.payload));
        bus.register(Event.EVENT_OPEN_PAY, event -> {
            System.out.println("first listener: " + event.payload);
            // An empty argument stops delivery there, so the second listener prints only non-empty
            // amounts.
            if ("".equals(event.payload)) {
                event.markConsumed();
            }
        });
        bus.register(Event.EVENT_OPEN_PAY, event -> System.out.println("second listener: " + event.payload));
        for (String amount : args) {
            bus.post(Event.EVENT_OPEN_PAY, false, amount);
        }
    }
}
