/*
 * Sorts media folders so that folders with more images come first, through one shared stateless
 * instance.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.util.Comparator;

public final class LocalMediaFolderComparator implements Comparator {
    public static final LocalMediaFolderComparator instance = new LocalMediaFolderComparator();

    // 按图片数量从多到少排序
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        LocalMediaFolder lhsFolder = (LocalMediaFolder) obj;
        LocalMediaFolder rhsFolder = (LocalMediaFolder) obj2;
        int loaderValue = LocalMediaLoader.a;
        // A folder with null data compares equal to any other folder, whatever its count.
        if (lhsFolder.getData() == null || rhsFolder.getData() == null) {
            return 0;
        }
        int lhsCount = lhsFolder.getImageNum();
        int rhsCount = rhsFolder.getImageNum();
        // The arguments are swapped to give descending order: lhs 3 and rhs 10 give a positive
        // result, which places lhs after rhs.
        return Integer.compare(rhsCount, lhsCount);
    }
}
