// Stand-in for the maker's RTC media core (com.talvetra.mediacore), not served: only the members this project calls; it does no real media work.
package com.talvetra.mediacore.sink;

public class CongressUtil {
}
