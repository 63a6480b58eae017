package app.event;

/**
 * Priority of a PrioritizedEvent; events are built at the default one.
 */
public enum Priority {
    DEFAULT
}
