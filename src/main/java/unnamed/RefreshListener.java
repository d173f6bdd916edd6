package unnamed;

/** Called when a RefreshLayout's header refresh starts (pull-down or autoRefresh). */
public interface RefreshListener {
    void onRefresh();
}
