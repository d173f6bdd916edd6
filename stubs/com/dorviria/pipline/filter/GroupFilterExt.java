// Stand-in for the maker's media SDK group filter (com.dorviria.pipline.filter), not served on any registry: only the members this project calls; it draws nothing.
package com.dorviria.pipline.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

/** A filter made of a chain of filters: frames enter at the initial ones and leave at the terminal ones. */
public class GroupFilterExt extends BasicFilter {
    private final List<BasicFilter> initialFilters = new ArrayList<>();
    private final List<BasicFilter> terminalFilters = new ArrayList<>();

    protected void registerInitialFilter(BasicFilter filter) { initialFilters.add(filter); }
    protected void removeInitialFilter(BasicFilter filter) { initialFilters.remove(filter); }
    protected void registerTerminalFilter(BasicFilter filter) { terminalFilters.add(filter); }
    protected void removeTerminalFilter(BasicFilter filter) { terminalFilters.remove(filter); }
}
