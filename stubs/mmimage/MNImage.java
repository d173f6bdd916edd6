// Stand-in for the maker's generated protocol messages of scanned images (mmimage), not served on any registry: only the members this project calls.
package mmimage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One image: its id (the guid the upload answered), size and faces. */
public final class MNImage {
    public static final MessageAdapter<MNImage> ADAPTER = new MessageAdapter<>(MNImage.class);

    public final String imgId;
    public final Float image_width;
    public final Float image_height;
    public final List<MNFace> faces;

    private MNImage(Builder b) {
        imgId = b.imgId;
        image_width = b.image_width;
        image_height = b.image_height;
        faces = Collections.unmodifiableList(new ArrayList<>(b.faces));
    }

    @Override
    public String toString() {
        return MessageAdapter.GSON.toJson(this);
    }

    public static final class Builder {
        String imgId;
        Float image_width;
        Float image_height;
        List<MNFace> faces = new ArrayList<>();

        public Builder imgId(String v) { imgId = v; return this; }
        public Builder image_width(Float v) { image_width = v; return this; }
        public Builder image_height(Float v) { image_height = v; return this; }

        public Builder faces(List<MNFace> v) {
            faces = v == null ? new ArrayList<MNFace>() : v;
            return this;
        }

        public MNImage build() {
            return new MNImage(this);
        }

        @Override
        public String toString() {
            return MessageAdapter.GSON.toJson(this);
        }
    }
}
