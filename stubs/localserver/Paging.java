// Stands in for the app's backend API server (not available): list paging in the shape of the
// app's QQApiPagedData ("items"/"dates"/"list_info" + "pagination" + "list_id").
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Paging {
    private Paging() {
    }

    /**
     * Page-number paging by the request's "page" (1-based) and "per_page": returns
     * {listKey: items of that page, pagination: {previous_page, next_page, per_page, total_pages,
     * total}, list_id}. next_page / previous_page are null at the ends.
     */
    public static Map<String, Object> page(List<?> all, ApiRequest req, String listKey, int defaultPerPage) {
        int perPage = (int) Math.max(1, req.num("per_page", defaultPerPage));
        int page = (int) Math.max(1, req.num("page", 1));
        int total = all.size();
        int totalPages = (total + perPage - 1) / perPage;
        int from = Math.min(total, (page - 1) * perPage);
        int to = Math.min(total, from + perPage);

        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("previous_page", page > 1 ? page - 1 : null);
        pagination.put("next_page", page < totalPages ? page + 1 : null);
        pagination.put("per_page", perPage);
        pagination.put("total_pages", totalPages);
        pagination.put("total", (long) total);

        Map<String, Object> out = new LinkedHashMap<>();
        out.put(listKey, new ArrayList<>(all.subList(from, to)));
        out.put("pagination", pagination);
        out.put("list_id", req.str("list_id"));
        return out;
    }

    /**
     * Cursor paging by the request's "cursor_id" (id of the last item already shown; none = from
     * the start) and "limit" (or "per_page"): returns {listKey, pagination: {per_page, total,
     * next_cursor_id, previous_cursor_id}}; next_cursor_id is null after the last item.
     */
    public static <T> Map<String, Object> cursor(List<T> all, ApiRequest req, Function<T, String> idOf,
                                                 String listKey, int defaultLimit) {
        int limit = (int) Math.max(1, req.num("limit", req.num("per_page", defaultLimit)));
        String cursor = req.str("cursor_id");
        int from = 0;
        if (cursor != null) {
            for (int i = 0; i < all.size(); i++) {
                if (cursor.equals(idOf.apply(all.get(i)))) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = Math.min(all.size(), from + limit);
        List<T> items = new ArrayList<>(all.subList(from, to));

        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("per_page", limit);
        pagination.put("total", (long) all.size());
        pagination.put("next_cursor_id", to < all.size() && !items.isEmpty() ? idOf.apply(items.get(items.size() - 1)) : null);
        pagination.put("previous_cursor_id", cursor);

        Map<String, Object> out = new LinkedHashMap<>();
        out.put(listKey, items);
        out.put("pagination", pagination);
        out.put("list_id", req.str("list_id"));
        return out;
    }
}
