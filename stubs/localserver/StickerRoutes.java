// Stands in for the app's backend API server (not available): the sticker catalogue (scenes and their
// images, keyword search), the image files it links to, sticker usage reports and the keywords
// meta/conf offers for recommendations.
package localserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Shapes the app reads (StickerApi, StickerRepository2, base.vo.Sticker):
 * sticker/scenes -> {scenes: [{id, name}]}; sticker/images?scene_id -> {images: [sticker]};
 * sticker/search?keyword&limit&offset -> {images: [sticker], pagination: {count, offset, total_count,
 * total_page}} where pagination.offset is where the next page starts (StickerRecsViewModel pages
 * from it); a sticker is {id, origin, thumb, fileSize, md5} with origin/thumb {gif, gif_still, w, h,
 * webp, webp_still}. The image links point at sticker/file/ on this server, which draws each image
 * as a small one-colour GIF (animated form) or PNG (still form).
 */
public final class StickerRoutes implements RouteGroup {

    public static final class Scene {
        public final String id;
        public final String name;

        public Scene(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Image {
        public final String id;
        public final String sceneId;
        /** the keywords the image is found by */
        public final List<String> tags;
        /** the colour it is drawn in, 0xRRGGBB */
        public final int rgb;

        public Image(String id, String sceneId, int rgb, String... tags) {
            this.id = id;
            this.sceneId = sceneId;
            this.rgb = rgb;
            this.tags = Collections.unmodifiableList(Arrays.asList(tags));
        }
    }

    public static final class State {
        public final List<Scene> scenes = Collections.synchronizedList(new ArrayList<>());
        public final List<Image> images = Collections.synchronizedList(new ArrayList<>());
        /** times each image was reported used (report/sticker/usage) */
        public final Map<String, Integer> uses = new ConcurrentHashMap<>();

        State() {
            scenes.add(new Scene("101", "开心"));
            scenes.add(new Scene("102", "问候"));
            scenes.add(new Scene("103", "晚安"));
            images.add(new Image("s1011", "101", 0xFFB300, "哈哈", "开心"));
            images.add(new Image("s1012", "101", 0xFF7043, "哈哈"));
            images.add(new Image("s1013", "101", 0x66BB6A, "开心", "好的"));
            images.add(new Image("s1014", "101", 0x26A69A, "好的"));
            images.add(new Image("s1021", "102", 0x42A5F5, "你好"));
            images.add(new Image("s1022", "102", 0x5C6BC0, "你好", "早上好"));
            images.add(new Image("s1023", "102", 0xAB47BC, "早上好"));
            images.add(new Image("s1031", "103", 0x37474F, "晚安"));
            images.add(new Image("s1032", "103", 0x8D6E63, "晚安", "好梦"));
        }

        public Image image(String id) {
            synchronized (images) {
                for (Image i : images) if (i.id.equals(id)) return i;
            }
            return null;
        }

        /** Every tag of the catalogue, in catalogue order. */
        public List<String> keywords() {
            Set<String> out = new LinkedHashSet<>();
            synchronized (images) {
                for (Image i : images) out.addAll(i.tags);
            }
            return new ArrayList<>(out);
        }

        public List<Image> imagesOf(String sceneId) {
            List<Image> out = new ArrayList<>();
            synchronized (images) {
                for (Image i : images) if (i.sceneId.equals(sceneId)) out.add(i);
            }
            return out;
        }

        public List<Image> tagged(String keyword) {
            List<Image> out = new ArrayList<>();
            synchronized (images) {
                for (Image i : images) if (i.tags.contains(keyword)) out.add(i);
            }
            return out;
        }
    }

    /**
     * The catalogue of a store. Created on first use; it also puts the catalogue's keywords into
     * meta/conf's "sticker_keywords" unless some are set there already.
     */
    public static State state(Store store) {
        return store.area("sticker", () -> {
            State s = new State();
            MetaRoutes.State meta = MetaRoutes.state(store);
            synchronized (meta.conf) {
                Object current = meta.conf.get("sticker_keywords");
                if (!(current instanceof List) || ((List<?>) current).isEmpty()) {
                    meta.conf.put("sticker_keywords", s.keywords());
                }
            }
            return s;
        });
    }

    private static final String FILES = "sticker/file/";
    private static final int ORIGIN_SIZE = 240;
    private static final int THUMB_SIZE = 120;

    @Override
    public void register(ApiServer.Router r) {
        r.get("sticker/scenes", ApiServer.Auth.OPTIONAL, req -> {
            List<Map<String, Object>> scenes = new ArrayList<>();
            synchronized (state(req.store()).scenes) {
                for (Scene s : state(req.store()).scenes) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", s.id);
                    m.put("name", s.name);
                    scenes.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("scenes", scenes);
            return data;
        });

        r.get("sticker/images", ApiServer.Auth.OPTIONAL, req -> {
            State s = state(req.store());
            String sceneId = req.need("scene_id");
            List<Map<String, Object>> images = new ArrayList<>();
            for (Image i : s.imagesOf(sceneId)) images.add(json(req, i));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("images", images);
            return data;
        });

        // StickerRepository2.searchStickers goes through ApiService.request (a GET with the query).
        r.any("sticker/search", ApiServer.Auth.OPTIONAL, req -> {
            State s = state(req.store());
            String keyword = req.need("keyword");
            int limit = (int) Math.max(1, req.num("limit", 20));
            List<Image> found = s.tagged(keyword);
            int offset = (int) Math.min(found.size(), Math.max(0, req.num("offset", 0)));
            int to = Math.min(found.size(), offset + limit);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Image i : found.subList(offset, to)) page.add(json(req, i));
            Map<String, Object> pagination = new LinkedHashMap<>();
            pagination.put("count", page.size());
            pagination.put("offset", to);
            pagination.put("total_count", found.size());
            pagination.put("total_page", (found.size() + limit - 1) / limit);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("images", page);
            data.put("pagination", pagination);
            return data;
        });

        // The tracker (TrackRepository.trackSticker): {image_id, keyword, scene_id, source}; the
        // upload counts as done only on data == true. Kept with the other reports too.
        r.post("report/sticker/usage", ApiServer.Auth.OPTIONAL, req -> {
            State s = state(req.store());
            String imageId = req.need("image_id");
            if (s.image(imageId) == null) throw Reply.fail(404, "表情不存在: " + imageId);
            s.uses.merge(imageId, 1, Integer::sum);
            String userId = req.user() == null ? null : req.user().id;
            ReportRoutes.state(req.store()).events.add(
                    new ReportRoutes.Event(req.path, userId, new LinkedHashMap<>(req.params)));
            return true;
        });

        // Image loaders fetch the links without auth headers.
        r.prefix(FILES, ApiServer.Auth.NONE, req -> {
            String name = req.path.substring(FILES.length());
            boolean still = name.endsWith(".png");
            String base = name.replaceFirst("\\.(gif|png)$", "");
            boolean thumb = base.endsWith("_t");
            if (thumb) base = base.substring(0, base.length() - 2);
            Image i = state(req.store()).image(base);
            if (i == null || !(still || name.endsWith(".gif"))) return Reply.status(404, "文件不存在");
            return Reply.bytes(still ? "image/png" : "image/gif",
                    draw(i, thumb ? THUMB_SIZE : ORIGIN_SIZE, still ? "png" : "gif"));
        });
    }

    private static Map<String, Object> json(ApiRequest req, Image i) {
        String files = req.baseUrl() + FILES;
        byte[] origin = draw(i, ORIGIN_SIZE, "gif");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i.id);
        m.put("origin", form(files + i.id, ORIGIN_SIZE));
        m.put("thumb", form(files + i.id + "_t", THUMB_SIZE));
        m.put("fileSize", origin.length);
        m.put("md5", md5(origin));
        return m;
    }

    private static Map<String, Object> form(String link, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gif", link + ".gif");
        m.put("gif_still", link + ".png");
        m.put("w", size);
        m.put("h", size);
        m.put("webp", null);
        m.put("webp_still", null);
        return m;
    }

    private static final Map<String, byte[]> DRAWN = new ConcurrentHashMap<>();

    /** The image as a square of its colour, encoded as "gif" or "png". */
    static byte[] draw(Image i, int size, String format) {
        return DRAWN.computeIfAbsent(i.rgb + "/" + size + "." + format, k -> {
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(i.rgb));
            g.fillRect(0, 0, size, size);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (!ImageIO.write(img, format, out)) throw new IOException("no " + format + " writer");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
