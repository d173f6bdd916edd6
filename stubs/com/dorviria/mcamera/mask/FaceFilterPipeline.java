// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

/** A group filter of face effects: an ordered list of filters plus its terminal (output) filters. */
public class FaceFilterPipeline extends BasicFilter implements FaceDetectInterface {
    private final List<BasicFilter> filters = new ArrayList<>();
    private final List<BasicFilter> terminalFilters = new ArrayList<>();

    protected void constructGroupFilter(List<BasicFilter> list) {
        filters.clear();
        filters.addAll(list);
        terminalFilters.clear();
        if (!list.isEmpty()) {
            terminalFilters.add(list.get(list.size() - 1));
        }
    }

    protected void destructGroupFilter() {
        filters.clear();
        terminalFilters.clear();
    }

    protected List<BasicFilter> getFilters() { return filters; }

    protected List<BasicFilter> getTerminalFilters() { return terminalFilters; }

    /** Replaces oldFilter by newFilter; false when oldFilter is not in the group. */
    protected boolean resetFilter(BasicFilter oldFilter, BasicFilter newFilter) {
        int index = filters.indexOf(oldFilter);
        if (index < 0) {
            return false;
        }
        filters.set(index, newFilter);
        int terminal = terminalFilters.indexOf(oldFilter);
        if (terminal >= 0) {
            terminalFilters.set(terminal, newFilter);
        }
        return true;
    }

    /** Inserts filter right after anchor (at the end when anchor is not in the group). */
    protected void insertFilter(BasicFilter anchor, BasicFilter filter) {
        int index = filters.indexOf(anchor);
        filters.add(index < 0 ? filters.size() : index + 1, filter);
    }

    protected void addTerminalFilter(BasicFilter filter) {
        filters.add(filter);
        terminalFilters.clear();
        terminalFilters.add(filter);
    }

    protected void removeDstFilter(BasicFilter filter) {
        filters.remove(filter);
        if (terminalFilters.remove(filter) && !filters.isEmpty()) {
            terminalFilters.add(filters.get(filters.size() - 1));
        }
    }

    @Override
    public void setMMCVInfo(MMCVInfo info) {}
}
