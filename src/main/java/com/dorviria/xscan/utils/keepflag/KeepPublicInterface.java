package com.dorviria.xscan.utils.keepflag;

/** Marks a class whose public members must keep their names (the SDK's public entry points). */
public interface KeepPublicInterface {
}
