/*
 * Reflection interface for a callable: call takes positional arguments and callBy takes a map of
 * arguments. It also reports the parameters, return type, type parameters, visibility and
 * modifiers.
 */
package reflect;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KCallable<R> extends a_2 {
    R call(@NotNull Object... args);

    R callBy(@NotNull Map<Object, ? extends Object> args);

    @NotNull
    List<Object> getParameters();

    @NotNull
    i_2 getReturnType();

    @NotNull
    List<Object> getTypeParameters();

    @Nullable
    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
