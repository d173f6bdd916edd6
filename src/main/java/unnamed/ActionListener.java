package unnamed;

/** Called when a RefreshLayout's footer (load-more) refresh starts. */
public interface ActionListener {
    void onAction();
}
