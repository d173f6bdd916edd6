// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import java.util.ArrayList;
import java.util.List;

/** A face mask: its stickers and the kind of model it is. */
public class MaskModel {
    /** The sticker driven by the audio spectrum, if the mask has one. */
    public Sticker spectrumSticker;
    private final List<Sticker> stickers = new ArrayList<>();
    private int modelType;

    public List<Sticker> getStickers() { return stickers; }
    public void setModelType(int modelType) { this.modelType = modelType; }
}
