package unnamed;

/**
 * 边缘类型
 */
public enum Edge {
    /**
     * 上边缘
     */
    TOP,

    /**
     * 右边缘
     */
    RIGHT,

    /**
     * 下边缘
     */
    BOTTOM,

    /**
     * 左边缘
     */
    LEFT
}
