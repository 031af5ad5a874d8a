/*
 * Relays a slider change, given as an integer and a float, to the owner toolbar's color style
 * listener. The listener is looked up on every call, and nothing happens when it is null.
 */
package app.editor.toolbar;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class SliderChangeLambda extends Lambda<Unit> implements Function2<Integer, Float, Unit> {

    public final FilterToolbar owner;

    public SliderChangeLambda(FilterToolbar owner) {
        super(2);

        this.owner = owner;
    }

    @Override
    public final Unit invoke(Integer first, Float second) {
        // Both arguments are unboxed first, so a null for either one throws before the listener is
        // consulted.
        int intValue = ((Number) first).intValue();
        float floatValue = ((Number) second).floatValue();
        Function2 function2 = this.owner.getColorStyleChangeListener();
        if (function2 != null) {
            function2.invoke(Integer.valueOf(intValue), Float.valueOf(floatValue));
        }
        return Unit.INSTANCE;
    }
}
