package app.functions;

import app.mapping.Mapper;

import kotlin.jvm.functions.Function1;

/** Exposes a Kotlin function as a {@link Mapper}. */
final class FunctionAdapter implements Mapper {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        // Raw Function1, so nothing is type checked here; the result and any exception pass
        // straight through.
        return function.invoke(obj);
    }
}
