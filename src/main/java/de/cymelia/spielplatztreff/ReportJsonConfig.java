/*
 * Configures the Json instance that MeldenActivity builds for each report reply, skipping unknown
 * keys and accepting lenient syntax.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReportJsonConfig extends Lambda implements Function1 {
    /**
     * One stateless shared instance.
     */
    public static final ReportJsonConfig INSTANCE = new ReportJsonConfig();

    ReportJsonConfig() {
        super(1);
    }

    public final void invoke(JsonBuilder jsonBuilder) {
        Intrinsics.checkNotNullParameter(jsonBuilder, "$this$Json");
        jsonBuilder.setIgnoreUnknownKeys(true);
        jsonBuilder.setLenient(true);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((JsonBuilder) obj);
        return Unit.INSTANCE;
    }
}
