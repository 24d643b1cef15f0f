/*
 * Wraps the game's event services in a single final field.
 */
package gsdk.optional.share;

public class EventConfigDepend {
    private final EventDependImpl depend;

    public EventConfigDepend(EventDependImpl depend) {
        this.depend = depend;
    }
}
