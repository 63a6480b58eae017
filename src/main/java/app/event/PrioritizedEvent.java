/*
 * Event wrapper around a payload whose priority is always Priority.DEFAULT. Equality and hash code
 * come from the payload plus that constant priority, and toString always prints a null code.
 */
package app.event;

public final class PrioritizedEvent {

    public final Object payload;

    public PrioritizedEvent(Object payload) {
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrioritizedEvent)) {
            return false;
        }

        PrioritizedEvent other = (PrioritizedEvent) obj;
        other.getClass();
        // The priority test compares DEFAULT with itself, so equality depends on the payload
        // alone. The payload is dereferenced, so a null payload makes equals and hashCode throw.
        return this.payload.equals(other.payload) && Priority.DEFAULT.equals(Priority.DEFAULT);
    }

    @Override
    public final int hashCode() {
        int hash = 0xd5009d89;
        hash ^= payload.hashCode();
        hash *= 1000003;
        hash ^= Priority.DEFAULT.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
