// Stand-in for the maker's generated protocol messages of scanned images (mmimage), not served on any registry: only the members this project calls.
package mmimage;

import okio.ByteString;

/** One face: feature id and feature, box (origin and size), track ids and pose. */
public final class MNFace {
    /**
     * In this stub the adapter writes the message as UTF-8 JSON, with the feature bytes as Base64,
     * and only this same adapter reads it back; a generated protocol-message adapter writes the
     * binary wire format instead.
     */
    public static final MessageAdapter<MNFace> ADAPTER = new MessageAdapter<>(MNFace.class);
    public static final ByteString DEFAULT_FEATURE = ByteString.EMPTY;

    public final Integer featureId;
    public final ByteString feature;
    public final Float rect_x;
    public final Float rect_y;
    public final Float rect_width;
    public final Float rect_height;
    public final Integer trackId;
    public final String uniqueTrackId;
    public final Float pitch;
    public final Float yaw;
    public final Float roll;

    private MNFace(Builder b) {
        featureId = b.featureId;
        feature = b.feature;
        rect_x = b.rect_x;
        rect_y = b.rect_y;
        rect_width = b.rect_width;
        rect_height = b.rect_height;
        trackId = b.trackId;
        uniqueTrackId = b.uniqueTrackId;
        pitch = b.pitch;
        yaw = b.yaw;
        roll = b.roll;
    }

    @Override
    public String toString() {
        return MessageAdapter.GSON.toJson(this);
    }

    public static final class Builder {
        Integer featureId;
        ByteString feature;
        Float rect_x;
        Float rect_y;
        Float rect_width;
        Float rect_height;
        Integer trackId;
        String uniqueTrackId;
        Float pitch;
        Float yaw;
        Float roll;

        public Builder featureId(Integer v) { featureId = v; return this; }
        public Builder feature(ByteString v) { feature = v; return this; }
        public Builder rect_x(Float v) { rect_x = v; return this; }
        public Builder rect_y(Float v) { rect_y = v; return this; }
        public Builder rect_width(Float v) { rect_width = v; return this; }
        public Builder rect_height(Float v) { rect_height = v; return this; }
        public Builder trackId(Integer v) { trackId = v; return this; }
        public Builder uniqueTrackId(String v) { uniqueTrackId = v; return this; }
        public Builder pitch(Float v) { pitch = v; return this; }
        public Builder yaw(Float v) { yaw = v; return this; }
        public Builder roll(Float v) { roll = v; return this; }

        public MNFace build() {
            return new MNFace(this);
        }

        @Override
        public String toString() {
            return MessageAdapter.GSON.toJson(this);
        }
    }
}
