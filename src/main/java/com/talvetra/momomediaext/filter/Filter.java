/*
 * Turns a filter choice (a list index, a type code or a name) into a GPU image filter, falling
 * back to a plain NormalFilter whenever the choice cannot be resolved. Three static collections
 * hold the state: sFilterLists (replaced wholesale by initFilters and read by changeToFilter),
 * sFilterInfos (searched by type code and name), and sNetFilterInfos (searched by name, with null
 * treated as empty). Name lookups run getFilter(Context, String) → getFilterRes(String) →
 * getFilterInfo(String). Type lookups run getFilter(Context, int) → getFilterTypeExt and
 * getFilterRes(int) → GPUImageFilterTools.
 */
package com.talvetra.momomediaext.filter;

import android.content.Context;
import android.text.TextUtils;

import com.dorviria.mcamera.filtermanager.MMPresetFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;

import tv.danmaku.ijk.media.util.GPUImageFilterTools;

public class Filter {
	public static final String FILTER_NONE = "原画";

	/**
	 * Searched by type in getFilterInfo and by name in mappingFilterType and mappingFilterName;
	 * the static block leaves it empty.
	 */
	static ArrayList<FilterInfo> sFilterInfos;
	//网络下发的filter info
	static ArrayList<FilterInfo> sNetFilterInfos;
	//网络下发的滤镜列表
	static List<MMPresetFilter> sFilterLists;

	static {
		initFilterInfos();
		// A copy-on-write list lets changeToFilter read sizes and entries while initFilters swaps
		// the contents from another thread.
		sFilterLists = new CopyOnWriteArrayList<MMPresetFilter>();
	}

	public static void initFilters(List<MMPresetFilter> lookupFilter) {
		// Clearing and refilling are two separate steps, so a concurrent reader can briefly see an
		// empty list and get a NormalFilter.
		sFilterLists.clear();
		sFilterLists.addAll(lookupFilter);
	}

	//index 滤镜index，如果非法则直接返回原画Filter
	public static BasicFilter changeToFilter(Context context, int index,boolean isOriginDefault,float intensity){
		BasicFilter bf = null;
		// With three entries, index 2 builds a LookupFilter from entry 2's lookupUrl, while -1 or
		// 3 falls through to NormalFilter.
		if(index >= 0 && index < sFilterLists.size()) {
			String path = sFilterLists.get(index).lookupUrl;
			bf = new LookupFilter(context, path);
		}

		if(bf == null)
			bf = new NormalFilter();

		return bf;
	}

	/**
	 * Only NONE is tested by the shown code: 0 maps to NORMAL and every other value to LOOKUP_SHU.
	 */
	public interface FilterType {
		int NONE = 0;
		int SHU = 1;
		int TOKYO = 2;
		int GINGHAM = 3;
		int HEART = 4;
		int CLARENDOR = 5;
		int FOREST = 6;
		int SWEET = 7;
		int BEST = 8;
		int EXOTIC = 9;
		int ELEGANT = 10;
		int FASTHEART = 11;
		int TIME = 12;
		int SUMMER = 13;
		int HANA_ALICE = 14;
		int YOUR_FACE = 15;
		int NANA_DEER = 16;

	}

	/**
	 * Reuses the existing list instead of replacing it, so references already handed out see it
	 * emptied.
	 */
	static void initFilterInfos() {
		if (sFilterInfos == null) {
			sFilterInfos = new ArrayList<>();
		} else {
			sFilterInfos.clear();
		}
	}

	/**
	 * This is a linear search where the first match wins; a miss yields a fresh type-NONE entry
	 * with res 0 rather than null.
	 */
	public static FilterInfo getFilterInfo(int type) {
		if (sFilterInfos == null) {
			initFilterInfos();
		}
		for (FilterInfo info : sFilterInfos) {
			if (info.type == type) {
				return info;
			}
		}

		return new FilterInfo("none", FilterType.NONE, 0, 0);
	}

	/**
	 * Matching uses TextUtils.equals, so a null path matches a null name. The two fallbacks
	 * differ: with no list, resPath stays null; on a miss, it is "".
	 */
	public static FilterInfo getFilterInfo(String path) {
		if (sNetFilterInfos == null) {
			return new FilterInfo("none", FilterType.NONE, 0, 0);
		}

		for (FilterInfo info : sNetFilterInfos) {
			if (TextUtils.equals(info.name, path)) {
				return info;
			}
		}
		return new FilterInfo(FILTER_NONE, "", "");
	}

	public static GPUImageFilterTools.FilterType getFilterType(int type) {
		if (type == FilterType.NONE) {
			return GPUImageFilterTools.FilterType.NORMAL;
		}
		return GPUImageFilterTools.FilterType.LOOKUP_SHU;
	}


	public static GPUImageFilterTools.FilterType getFilterType(String type) {
		if (TextUtils.equals(type, FILTER_NONE)) {
			return GPUImageFilterTools.FilterType.NORMAL;
		}
		return GPUImageFilterTools.FilterType.LOOKUP_SHU;
	}

	public static GPUImageFilterTools.FilterType getFilterTypeExt(int type) {
		if (type == FilterType.NONE) {
			return GPUImageFilterTools.FilterType.NORMAL;
		}
		return GPUImageFilterTools.FilterType.LOOKUP_SHU;
	}

	public static GPUImageFilterTools.FilterType getFilterTypeExt(String filterPath) {
		if (TextUtils.equals(filterPath, FILTER_NONE)) {
			return GPUImageFilterTools.FilterType.NORMAL;
		}
		return GPUImageFilterTools.FilterType.LOOKUP_SHU;
	}

	/**
	 * An unknown type gets the fallback entry from getFilterInfo, so the result is 0.
	 */
	public static int getFilterRes(int type) {
		FilterInfo info = getFilterInfo(type);
		if (info != null) {
			return info.res;
		}
		return 0;
	}

	/**
	 * This can return null when sNetFilterInfos is null, because that fallback entry never sets
	 * resPath.
	 */
	public static String getFilterRes(String type) {
		FilterInfo info = getFilterInfo(type);
		if (info != null) {
			return info.resPath;
		}
		return "";
	}

	public static ArrayList<FilterInfo> getFilterInfos() {
		if (sFilterInfos == null) {
			initFilterInfos();
		}
		// Returns a copy, so callers cannot change the shared table.
		return new ArrayList<>(sFilterInfos);
	}

	public static ArrayList<FilterInfo> getNetFilterInfos() {
		return sNetFilterInfos == null ? new ArrayList<FilterInfo>() : new ArrayList<>(sNetFilterInfos);
	}

	public static BasicFilter getFilter(Context context, int type) {
		// For type NONE this asks GPUImageFilterTools for NORMAL with resource 0.
		return GPUImageFilterTools.createFilterForType(context, getFilterTypeExt(type), getFilterRes(type));
	}

	public static boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	//按名称在网络滤镜列表中查找资源路径
	public static BasicFilter getFilter(Context context, String path) {
		// Three checks run in order, each falling back to NormalFilter: the FILTER_NONE name, a
		// null or empty resPath, and a file missing on disk.
		if (TextUtils.equals(path, FILTER_NONE)) {
			return new NormalFilter();
		}
		String resPath = getFilterRes(path);
		if (TextUtils.isEmpty(resPath)) {
			return new NormalFilter();
		}
		if (!isFileExists(resPath)) {
			return new NormalFilter();
		}
		return new LookupFilter(context, resPath);
	}

	public static int mappingFilterType(String name) {
		if(TextUtils.isEmpty(name)){
			return FilterType.NONE;
		}
		if(sFilterInfos != null){
			for(FilterInfo info : sFilterInfos){
				// The name is known to be non-empty here, so calling equals on it cannot throw.
				if(name.equals(info.name)){
					return info.type;
				}
			}
		}
		return FilterType.NONE;
	}

	public static String mappingFilterName(int type){
		if(sFilterInfos != null){
			for(FilterInfo info : sFilterInfos){
				if(info.type == type){
					return info.name;
				}
			}
		}
		return "无";
	}

	/**
	 * The int constructor leaves both paths null. The path constructor leaves type at 0 (NONE) and
	 * res at 0.
	 */
	public static class FilterInfo {
		public String name;
		public int type;
		public int res;
		public int previewRes;
		public String resPath;
		public String previewResPath;

		public FilterInfo(String name, int type, int res, int previewRes) {
			this.name = name;
			this.type = type;
			this.res = res;
			this.previewRes = previewRes;
		}

		public FilterInfo(String name, String resPath, String previewResPath) {
			this.name = name;
			this.resPath = resPath;
			this.previewResPath = previewResPath;
		}
	}
}
