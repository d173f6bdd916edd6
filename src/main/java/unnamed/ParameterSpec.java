/*
 * Plain holder of three public, mutable fields; the constructor keeps the given references,
 * including the EnumSet, without copying them.
 */
package unnamed;

import java.util.EnumSet;

public class ParameterSpec{
    public EdgeInsets type;
    public InsetType converter;
    public EnumSet<Edge> flags;

    public ParameterSpec(final EdgeInsets type,
                         final InsetType converter, EnumSet<Edge> flags) {
        super();
        this.type = type;
        this.converter = converter;
        this.flags = flags;
    }
}
