package unnamed;

/** The value of the "event_flipped_number_changed" event that QQMainTabFragment's TabObserver receives. */
public class TabState {
}
