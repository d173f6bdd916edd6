/*
 * Holds one shared integer constant, LIMIT, set to 99900.
 */
package unnamed;

public class Constants {
    public  static   final   Integer LIMIT      = 99900;
}
