/*
 * Source of an MMFileConfig, returned by a single getter.
 */
package com.mm.mmfile;

import com.mm.mmfile.core.MMFileConfig;

public interface MMFileConfigFetcher {
    MMFileConfig getMMFileConfig();
}
