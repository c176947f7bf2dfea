package event

/** A one-off event from the UI, handed to a store's listener. */
interface UiEvent
