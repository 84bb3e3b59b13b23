/*
 * Configures the Json parser that ResultListActivity builds for each response: unknown keys are
 * ignored and lenient parsing is on, so extra fields or loosely formatted JSON still decode.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonBuilder;

final class ResultListJsonConfig extends Lambda implements Function1 {
    ResultListJsonConfig() {
        super(1);
    }

    public static final ResultListJsonConfig INSTANCE =new ResultListJsonConfig();

    @Override
    public Object invoke(Object value) {
        // The generic invoke casts its argument to JsonBuilder, delegates to the typed overload
        // and returns Unit.
        JsonBuilder builder = (JsonBuilder)value;
        this.invoke(builder);
        return Unit.INSTANCE;
    }

    public void invoke(JsonBuilder configureJson){
        Intrinsics.checkNotNullParameter(configureJson,"$this$Json");

        configureJson.setIgnoreUnknownKeys(true);
        configureJson.setLenient(true);
    }
}
