/*
 * Supplies the settings for the Json instance that LoginActivity builds per response: unknown keys
 * are skipped and lenient parsing is enabled.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoginJsonConfig extends Lambda implements Function1 {
    /**
     * Single shared instance that holds no state.
     */
    public static final LoginJsonConfig INSTANCE = new LoginJsonConfig();

    LoginJsonConfig() {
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
