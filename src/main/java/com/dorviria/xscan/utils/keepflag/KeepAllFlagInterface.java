package com.dorviria.xscan.utils.keepflag;

/** Marks a class whose members must all keep their names (it is serialized or called by name). */
public interface KeepAllFlagInterface {
}
