/*
 * Configures the kotlinx.serialization Json instance that ProfileActivity builds for userstatus
 * responses. Unknown keys are ignored, and nulls for non-nullable properties or unknown enum
 * values are replaced by the property defaults. INSTANCE is passed as the builder function, and
 * invoke forwards to configure.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builder settings for the JSON parser used on user status responses.
 */
final class ProfileJsonConfig extends Lambda implements Function1 {
    public static final ProfileJsonConfig INSTANCE = new ProfileJsonConfig();

    ProfileJsonConfig() {
        super(1);
    }

    public final void configure(JsonBuilder Json) {
        Intrinsics.checkNotNullParameter(Json, "$this$Json");
        Json.setIgnoreUnknownKeys(true);
        Json.setCoerceInputValues(true);
    }

    @Override
    public Object invoke(Object o) {
        configure((JsonBuilder) o);
        return Unit.INSTANCE;
    }
}
