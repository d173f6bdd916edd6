/*
 * Shares one fixed array of five integer codes as an interface constant.
 */
package unnamed;

public interface NotificationCodes {
    int[] codes = {7000100, 999, 7000101, 7000102, 8000001};
}
