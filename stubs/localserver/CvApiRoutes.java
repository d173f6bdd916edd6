// Stands in for the face certification's cv-api server (not available): image upload, registering a
// scanned face as a person, comparing a face with a person (matchOne) and searching a set (matchN).
package localserver;

import com.google.gson.reflect.TypeToken;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;
import com.momocv.facefeatures.FaceFeatures;
import com.momocv.facefeatures.FaceFeaturesInfo;
import com.momocv.facefeatures.FaceFeaturesParams;
import com.momocv.videoprocessor.VideoInfo;
import com.momocv.videoprocessor.VideoParams;
import com.momocv.videoprocessor.VideoProcessor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import mmimage.MNFace;
import mmimage.MNImage;
import mmimage.MNImagesMsg;

/**
 * The paths sit at the server root (MNRequest.URL_BASE is "http://127.0.0.1:PORT"; ApiServer takes
 * "/register" and "/pairs/register" alike). Answers are {"code", "msg", "data"}: code 10000 with
 * data.ec 0 on success, code 10002 (MNRequest.CODE_PARAMS_ERROR) for a missing or unusable input.
 *
 * Faces are compared by the features of the stand-in face engine (com.momocv): a scan message
 * (register, imgMsg) carries the features the app's engine extracted; an image (a file part or an
 * imgUrl) goes through the same engine here. A score is FaceFeatures.similarity, 0..1, of the best
 * matching pair of features. Persons belong to the app (appId) that registered them; a set searches
 * the persons of the app that created it.
 */
public final class CvApiRoutes implements RouteGroup {
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_PARAMS_ERROR = 10002;
    /** A scan uploads the first of its images and gets ids for this many (the rest follow in uploadOtherImg). */
    public static final int IMAGES_PER_SCAN = 5;

    public static final class Person {
        public final String personId;
        public final String appId;
        public final List<byte[]> features;
        public final List<String> imageIds;

        Person(String personId, String appId, List<byte[]> features, List<String> imageIds) {
            this.personId = personId;
            this.appId = appId;
            this.features = features;
            this.imageIds = imageIds;
        }
    }

    public static final class State {
        /** guid -> appId of every image id handed out */
        public final Map<String, String> guids = new ConcurrentHashMap<>();
        /** guid -> image bytes uploaded under it */
        public final Map<String, byte[]> images = new ConcurrentHashMap<>();
        public final Map<String, Person> persons = new ConcurrentHashMap<>();
        /** setId -> appId */
        public final Map<String, String> sets = new ConcurrentHashMap<>();
    }

    public static State state(Store store) {
        return store.area("cvapi", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        r.post("uploadBaseImg", ApiServer.Auth.NONE, this::uploadBaseImg);
        r.post("uploadOtherImg", ApiServer.Auth.NONE, this::uploadOtherImg);
        r.post("register", ApiServer.Auth.NONE, this::registerPerson);
        r.post("matchOne", ApiServer.Auth.NONE, this::matchOne);
        r.post("createSet", ApiServer.Auth.NONE, this::createSet);
        r.post("matchN", ApiServer.Auth.NONE, this::matchN);
    }

    /** Files, appId -> guids (IMAGES_PER_SCAN of them; the files are kept under the first ones). */
    private Object uploadBaseImg(ApiRequest req) {
        String appId = req.str("appId");
        List<byte[]> files = files(req);
        if (appId == null || files.isEmpty()) return fail("appId and an image are needed");
        State s = state(req.store());
        List<String> guids = new ArrayList<>();
        for (int i = 0; i < Math.max(IMAGES_PER_SCAN, files.size()); i++) {
            String guid = req.store().newId(24);
            s.guids.put(guid, appId);
            if (i < files.size()) s.images.put(guid, files.get(i));
            guids.add(guid);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("guids", guids);
        return ok(data);
    }

    /** Files, appId, guids (a JSON array: the base image's guid, then one per file) -> the files' guids. */
    private Object uploadOtherImg(ApiRequest req) {
        String appId = req.str("appId");
        List<byte[]> files = files(req);
        List<String> guids = parseList(req.str("guids"));
        if (appId == null || files.isEmpty() || guids == null || guids.size() != files.size() + 1) {
            return fail("appId, images and one guid more than images are needed");
        }
        State s = state(req.store());
        for (String guid : guids) {
            if (guid == null || !appId.equals(s.guids.get(guid))) return fail("unknown guid " + guid);
        }
        for (int i = 0; i < files.size(); i++) {
            s.images.put(guids.get(i + 1), files.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("guids", guids.subList(1, guids.size()));
        return ok(data);
    }

    /** appId, imgMsg (Base64 scan message) -> personId of a new person holding the scan's face features. */
    private Object registerPerson(ApiRequest req) {
        String appId = req.str("appId");
        MNImagesMsg msg = scanMessage(req.str("imgMsg"));
        if (appId == null || msg == null) return fail("appId and imgMsg are needed");
        List<byte[]> features = features(msg);
        if (features.isEmpty()) return fail("no face feature in imgMsg");
        List<String> imageIds = new ArrayList<>();
        for (MNImage image : msg.imgs) {
            if (image.imgId != null && !image.imgId.isEmpty()) imageIds.add(image.imgId);
        }
        Person person = new Person(req.store().newId(16), appId, features, imageIds);
        state(req.store()).persons.put(person.personId, person);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("personId", person.personId);
        return ok(data);
    }

    /** appId, personId, type (1 imgUrl, 2 imgMsg, 3 file) -> score of the face against the person. */
    private Object matchOne(ApiRequest req) {
        String appId = req.str("appId");
        Person person = person(req, appId, req.str("personId"));
        if (person == null) return fail("unknown person");
        List<byte[]> probe = probe(req, (int) req.num("type", 0), null);
        if (probe.isEmpty()) return fail("no face in the image");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("score", score(probe, person.features));
        return ok(data);
    }

    /** appId -> setId of a new set (the app's persons). */
    private Object createSet(ApiRequest req) {
        String appId = req.str("appId");
        if (appId == null) return fail("appId is needed");
        String setId = req.store().newId(16);
        state(req.store()).sets.put(setId, appId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("setId", setId);
        return ok(data);
    }

    /**
     * appId, setId, threshold, topN, type (1 imgUrl, 2 imgMsg, 3 file, 4 personId) -> results: the
     * set's persons scoring at least threshold, best first, at most topN.
     */
    private Object matchN(ApiRequest req) {
        String appId = req.str("appId");
        String setId = req.str("setId");
        State s = state(req.store());
        if (appId == null || setId == null || !appId.equals(s.sets.get(setId))) return fail("unknown set");
        int type = (int) req.num("type", 0);
        Person byId = type == 4 ? person(req, appId, req.str("personId")) : null;
        List<byte[]> probe = probe(req, type, byId);
        if (probe.isEmpty()) return fail("no face to search with");
        double threshold = req.dbl("threshold", 0);
        long topN = req.num("topN", Long.MAX_VALUE);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Person p : s.persons.values()) {
            if (!appId.equals(p.appId)) continue;
            float score = score(probe, p.features);
            if (score < threshold) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("personId", p.personId);
            item.put("score", score);
            results.add(item);
        }
        results.sort((a, b) -> Float.compare((Float) b.get("score"), (Float) a.get("score")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("results", results.subList(0, (int) Math.min(topN, results.size())));
        return ok(data);
    }

    // ---------------------------------------------------------------- helpers

    private static Reply ok(Map<String, Object> data) {
        data.put("ec", 0);
        return answer(CODE_SUCCESS, "ok", data);
    }

    private static Reply fail(String msg) {
        return answer(CODE_PARAMS_ERROR, msg, null);
    }

    private static Reply answer(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return Reply.rawJson(body);
    }

    private static List<byte[]> files(ApiRequest req) {
        List<byte[]> files = new ArrayList<>();
        for (ApiRequest.Part p : req.parts) {
            if (p.fileName != null) files.add(p.data);
        }
        return files;
    }

    private static List<String> parseList(String json) {
        if (json == null) return null;
        try {
            return ApiServer.GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Person person(ApiRequest req, String appId, String personId) {
        Person p = personId == null ? null : state(req.store()).persons.get(personId);
        return p != null && p.appId.equals(appId) ? p : null;
    }

    private static MNImagesMsg scanMessage(String base64) {
        if (base64 == null) return null;
        try {
            return MNImagesMsg.ADAPTER.decode(Base64.getDecoder().decode(base64));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<byte[]> features(MNImagesMsg msg) {
        List<byte[]> out = new ArrayList<>();
        if (msg.imgs == null) return out;
        for (MNImage image : msg.imgs) {
            if (image.faces == null) continue;
            for (MNFace face : image.faces) {
                if (face.feature != null && face.feature.size() > 0) out.add(face.feature.toByteArray());
            }
        }
        return out;
    }

    /** The features to compare: from the scan message, the image (file or URL) or the given person. */
    private static List<byte[]> probe(ApiRequest req, int type, Person byId) {
        switch (type) {
            case 1:
                return imageFeatures(download(req.str("imgUrl")));
            case 2: {
                MNImagesMsg msg = scanMessage(req.str("imgMsg"));
                return msg == null ? new ArrayList<>() : features(msg);
            }
            case 3: {
                List<byte[]> files = files(req);
                return files.isEmpty() ? new ArrayList<>() : imageFeatures(files.get(0));
            }
            case 4:
                return byId == null ? new ArrayList<>() : byId.features;
            default:
                return new ArrayList<>();
        }
    }

    private static byte[] download(String url) {
        if (url == null) return null;
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs the stand-in face engine over an image file (JPEG, PNG ...): the features of its faces. */
    private static List<byte[]> imageFeatures(byte[] file) {
        List<byte[]> out = new ArrayList<>();
        BufferedImage image;
        try {
            image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        } catch (Exception e) {
            image = null;
        }
        if (image == null) return out;
        int w = image.getWidth(), h = image.getHeight();
        byte[] argb = new byte[w * h * 4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = image.getRGB(x, y);
                int i = (y * w + x) * 4;
                argb[i] = (byte) (p >>> 24);
                argb[i + 1] = (byte) (p >> 16);
                argb[i + 2] = (byte) (p >> 8);
                argb[i + 3] = (byte) p;
            }
        }
        MMFrame frame = new MMFrame();
        frame.data_ptr_ = argb;
        frame.data_len_ = argb.length;
        frame.width_ = w;
        frame.height_ = h;
        frame.step_ = w * 4;
        frame.format_ = 4;
        VideoInfo info = new VideoInfo();
        if (!new VideoProcessor().ProcessFrame(frame, new VideoParams(), info) || info.facesinfo_ == null) return out;
        FaceFeaturesParams params = new FaceFeaturesParams();
        params.multi_landmarks_96_ = new float[info.facesinfo_.length][];
        for (int i = 0; i < info.facesinfo_.length; i++) {
            SingleFaceInfo face = info.facesinfo_[i];
            params.multi_landmarks_96_[i] = face.orig_landmarks_96_;
        }
        FaceFeaturesInfo features = new FaceFeaturesInfo();
        if (new FaceFeatures().ExtractFeaturesV3(frame, params, features) && features.featuers_big_features_ != null) {
            for (byte[] f : features.featuers_big_features_) {
                if (f != null) out.add(f);
            }
        }
        return out;
    }

    /** The best similarity of any probe feature with any of the person's features. */
    private static float score(List<byte[]> probe, List<byte[]> stored) {
        float best = 0f;
        for (byte[] a : probe) {
            for (byte[] b : stored) {
                best = Math.max(best, FaceFeatures.similarity(a, b));
            }
        }
        return best;
    }
}
