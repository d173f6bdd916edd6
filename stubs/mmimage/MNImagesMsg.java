// Stand-in for the maker's generated protocol messages of scanned images (mmimage), not served on any registry: only the members this project calls.
package mmimage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The images of one scan with where and on what they were taken. */
public final class MNImagesMsg {
    /**
     * In this stub the adapter encodes the whole message, nested images and faces included, as
     * UTF-8 JSON rather than the binary protocol wire format, so only this adapter can decode what
     * it writes.
     */
    public static final MessageAdapter<MNImagesMsg> ADAPTER = new MessageAdapter<>(MNImagesMsg.class);
    public static final Double DEFAULT_LOCATION_LAT = 0d;
    public static final Double DEFAULT_LOCATION_LNG = 0d;

    public final Double location_lat;
    public final Double location_lng;
    public final String device_id;
    public final String phone_model;
    public final String version;
    public final List<MNImage> imgs;

    private MNImagesMsg(Builder b) {
        location_lat = b.location_lat;
        location_lng = b.location_lng;
        device_id = b.device_id;
        phone_model = b.phone_model;
        version = b.version;
        imgs = Collections.unmodifiableList(new ArrayList<>(b.imgs));
    }

    @Override
    public String toString() {
        return MessageAdapter.GSON.toJson(this);
    }

    public static final class Builder {
        Double location_lat;
        Double location_lng;
        String device_id;
        String phone_model;
        String version;
        List<MNImage> imgs = new ArrayList<>();

        public Builder location_lat(Double v) { location_lat = v; return this; }
        public Builder location_lng(Double v) { location_lng = v; return this; }
        public Builder device_id(String v) { device_id = v; return this; }
        public Builder phone_model(String v) { phone_model = v; return this; }
        public Builder version(String v) { version = v; return this; }

        public Builder imgs(List<MNImage> v) {
            imgs = v == null ? new ArrayList<MNImage>() : v;
            return this;
        }

        public MNImagesMsg build() {
            return new MNImagesMsg(this);
        }

        @Override
        public String toString() {
            return MessageAdapter.GSON.toJson(this);
        }
    }
}
