package com.talvetra.momomediaext.filter;

/** How the filtered picture is mirrored. */
public enum FlipType {
}
