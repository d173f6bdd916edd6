/*
 * Says whether an inset is applied as padding or as margin.
 */
package unnamed;

public enum InsetType {
    PADDING,
    MARGIN
}
