// Stands in for the app's backend API server (not available): one area's endpoints.
package localserver;

/**
 * A set of endpoints in one file; listed with one line in {@link ApiServer}'s routeGroups().
 * A group keeps its in-memory state in {@code router.store().area(name, State::new)}.
 */
public interface RouteGroup {
    void register(ApiServer.Router router);
}
