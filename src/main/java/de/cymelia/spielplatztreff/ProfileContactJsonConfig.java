/*
 * Supplies the builder step that ProfileContactActivity passes to Json(...). It turns on ignoring
 * unknown keys and lenient parsing, so extra server fields and loosely quoted JSON do not fail
 * decoding.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonBuilder;

final class ProfileContactJsonConfig extends Lambda<Unit> implements Function1<JsonBuilder, Unit> {
    public static final ProfileContactJsonConfig INSTANCE = new ProfileContactJsonConfig();

    ProfileContactJsonConfig() {
        // Arity 1 matches the single JsonBuilder argument that invoke takes.
        super(1);
    }

    public final void configure(JsonBuilder $this$Json) {
        Intrinsics.checkNotNullParameter($this$Json, "$this$Json");
        $this$Json.setIgnoreUnknownKeys(true);
        $this$Json.setLenient(true);
    }

    @Override
    public Unit invoke(JsonBuilder $this$Json) {
        configure($this$Json);
        return Unit.INSTANCE;
    }

}
