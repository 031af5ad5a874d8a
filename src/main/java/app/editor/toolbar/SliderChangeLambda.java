package app.editor.toolbar;

import kotlin.Unit;

import functions.Function2;

import app.kotlin.util.Lambda;

public final class SliderChangeLambda extends Lambda implements Function2 {

    public final FilterToolbar owner;

    public SliderChangeLambda(FilterToolbar owner) {
        super(2);

        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Arguments arrive boxed; any Number is narrowed to int and float before reaching the
        // optional listener.
        int intValue = ((Number) first).intValue();
        float floatValue = ((Number) second).floatValue();
        Function2 function2 = this.owner.colorStyleChangeListener;
        if (function2 != null) {
            function2.invoke(Integer.valueOf(intValue), Float.valueOf(floatValue));
        }
        return Unit.INSTANCE;
    }
}
