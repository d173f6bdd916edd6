// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

public class VersionType {
    public enum CXSkinVersion {
        VersionType1, VersionType2
    }
}
