/*
 * Record of a reflected method and the arguments meant for it. toString prints the declaring
 * class, the method name and the argument list.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class MethodCallInfo {
    public final Method method;
    public final List<?> parameters;

    public MethodCallInfo(Method method, List<?> list) {
        this.method = method;
        // The list is wrapped read-only, but changes made through the caller's list still show
        // through the view.
        this.parameters = Collections.unmodifiableList(list);
    }

    @Override
    public String toString() {
        return String.format("%s.%s() %s", this.method.getDeclaringClass().getName(), this.method.getName(), this.parameters);
    }
}
