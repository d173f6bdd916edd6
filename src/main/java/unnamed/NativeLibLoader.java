/*
 * Runnable that loads the native library "du", printing any failure instead of rethrowing it.
 */
package unnamed;

public final class NativeLibLoader implements Runnable {
    @Override // java.lang.Runnable
    public void run() {
        try {
            System.loadLibrary("du");
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }
}
