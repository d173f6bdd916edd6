/*
 * Builds an object through a given class loader, then reads its private HashMap fields by
 * reflection and matches their lowercased keys against decoded strings. Each of probeClassLoader
 * and probeClassLoaderWithMode resets the shared static result buffer and creates the instance.
 * Each then tries three field names in order and returns the first non-zero answer from
 * countMatchingKeys or matchMapKeysByMode. Failures inside the probes are caught, so a missing
 * class, field or map gives 0 instead of an exception. Matching key prefixes go into result, so
 * read result after a probe and before the next probe resets it.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ClassLoaderScanner {

    /**
     * Holds the text collected by the latest probe only, because both probe methods replace it
     * with a new builder on entry.
     */
    public static StringBuilder result = new StringBuilder();

    static {
        CommonUtils.decodeString(new byte[]{});
    }

    public static int probeClassLoader(ClassLoader classLoader, Context context) {
        // Resetting here drops any entries left from an earlier probe.
        result = new StringBuilder();

        Object instance;
        try {
            String className = CommonUtils.decodeString(new byte[]{});
            Class<?> clazz = classLoader.loadClass(className);
            // Needs an accessible no-argument constructor. If loading or construction fails,
            // instance stays null, every field lookup below fails inside a catch, and the method
            // returns 0.
            instance = clazz.newInstance();
        } catch (Throwable error) {
            int code = ErrorCodes.lastCode;
            instance = null;
        }

        // The first candidate field that yields a non-zero count decides the result
        try {
            String fieldName1 = CommonUtils.decodeString(new byte[]{});
            int count1 = ClassLoaderScanner.countMatchingKeys(instance, fieldName1);
            if(count1 != 0) return count1;

            String fieldName2 = CommonUtils.decodeString(new byte[]{});
            int count2 = ClassLoaderScanner.countMatchingKeys(instance, fieldName2);
            if(count2 != 0) return count2;

            String fieldName3 = CommonUtils.decodeString(new byte[]{});
            int count3 = ClassLoaderScanner.countMatchingKeys(instance, fieldName3);
            if(count3 != 0) return count3;
        } catch (Throwable ignored) {
        }

        return 0;
    }

    /**
     * Looks up mapName with getDeclaredField, so only fields declared on the instance's own class
     * are found, not inherited ones. A null instance, a missing field or a value that is not a
     * HashMap leaves keys null and returns 0.
     */
    public static int countMatchingKeys(Object instance, String mapName) {
        Set keys;
        try {
            Class clazz = instance.getClass();
            Field field = clazz.getDeclaredField(mapName);
            field.setAccessible(true);
            HashMap map = (HashMap) field.get(instance);
            keys = map.keySet();
        } catch (Throwable error) {
            keys = null;
            int code = ErrorCodes.lastCode;
        }

        int count = 0;
        if(keys != null && !keys.isEmpty()) {
            try {
                Iterator iterator = keys.iterator();
                for(; iterator.hasNext();) {
                    String name = iterator.next().toString().toLowerCase();
                    String needle = CommonUtils.decodeString(new byte[]{});
                    if(name.contains(needle)) {
                        // For each matching key, appends the text before the first match of the
                        // decoded separator plus a decoded suffix. String.split reads that
                        // separator as a regular expression.
                        result.append(name.split(CommonUtils.decodeString(new byte[]{}))[0] + CommonUtils.decodeString(new byte[]{}));
                        // Count starts at 0, so the first match raises it to 1 and later matches
                        // skip the increment. The method therefore returns 0 or 1, while every
                        // match is still appended to result.
                        if (count != 0 && count != 3) continue;
                        count++;
                    }
                }
            } catch (Throwable error) {
                // An exception partway through the keys keeps the count and the result text
                // gathered so far.
                int code = ErrorCodes.lastCode;
            }
        }

        return count;
    }

    public static int probeClassLoaderWithMode(ClassLoader classLoader, int mode, Context context) {
        result = new StringBuilder();

        Object instance = null;
        try {
            String className = CommonUtils.decodeString(new byte[]{});
            Class<?> clazz = classLoader.loadClass(className);
            instance = clazz.newInstance();
        } catch (Throwable ignored) {
        }

        // The first candidate field that yields a match decides the result
        try {
            String fieldName1 = CommonUtils.decodeString(new byte[]{});
            // Stops at the first field that reports a match, so later fields are read only when
            // earlier ones give 0.
            int found1 = ClassLoaderScanner.matchMapKeysByMode(instance, fieldName1, mode);
            if(found1 != 0) return found1;

            String fieldName2 = CommonUtils.decodeString(new byte[]{});
            int found2 = ClassLoaderScanner.matchMapKeysByMode(instance, fieldName2, mode);
            if(found2 != 0) return found2;

            String fieldName3 = CommonUtils.decodeString(new byte[]{});
            int found3 = ClassLoaderScanner.matchMapKeysByMode(instance, fieldName3, mode);
            if(found3 != 0) return found3;
        } catch (Throwable ignored) {
        }

        return 0;
    }

    /**
     * Returns 1 when any key of the named map matches the substring set chosen by mode, otherwise
     * 0. Modes outside 1 to 4 do no scanning and return 0, and so does a failed field or map
     * lookup.
     */
    public static int matchMapKeysByMode(Object instance, String mapName, int mode) {
        Set keys = null;
        try {
            Class clazz = instance.getClass();
            Field field = clazz.getDeclaredField(mapName);
            field.setAccessible(true);
            HashMap map = (HashMap) field.get(instance);
            keys = map.keySet();
        } catch (Throwable ignored) {
        }

        int flag = 0;
        if(keys != null && !keys.isEmpty()) {
            try {
                Iterator iterator = keys.iterator();

                if (mode == 1) {
                    String[] candidates = new String[]{};
                    for (; iterator.hasNext(); ) {
                        String name = iterator.next().toString().toLowerCase();
                        for (int i = 0; i < 2; i++) {
                            if (name.contains(candidates[i].toLowerCase())) {
                                flag = 1;
                            }
                        }
                    }
                } else if (mode == 2) {
                    // The flag is sticky: once one key matches it stays 1, though the loop still
                    // walks every remaining key.
                    flag = 0;
                    for (; iterator.hasNext(); ) {
                        String name = iterator.next().toString().toLowerCase();
                        if (name.contains(CommonUtils.decodeString(new byte[]{}))) {
                            flag = 1;
                        }
                    }
                } else if (mode == 3) {
                    flag = 0;
                    for (; iterator.hasNext(); ) {
                        String name = iterator.next().toString().toLowerCase();
                        if (name.contains(CommonUtils.decodeString(new byte[]{}))) {
                            flag = 1;
                        }
                    }
                } else if (mode == 4) {
                    flag = 0;
                    for (; iterator.hasNext(); ) {
                        String name = iterator.next().toString().toLowerCase();
                        // Mode 4 accepts a key that contains any one of three decoded substrings.
                        if(name.contains(CommonUtils.decodeString(new byte[]{}))
                                || name.contains(CommonUtils.decodeString(new byte[]{}))
                                || name.contains(CommonUtils.decodeString(new byte[]{}))) {
                            flag = 1;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return flag;
    }
}
