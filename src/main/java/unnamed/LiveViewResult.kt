package unnamed

/**
 * Set as a view's tag; touch maps "action" (click) and "action_long" (long click) to the
 * ActionValue that UiEventBinder dispatches.
 */
class LiveViewResult(val touch: Map<String, Any?>)
