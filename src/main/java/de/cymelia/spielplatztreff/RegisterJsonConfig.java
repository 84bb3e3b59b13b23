/*
 * Supplies the settings for the Json parser that RegisterActivity builds per response, so unknown
 * keys in the server reply are ignored and lenient JSON is accepted.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonBuilder;

final class RegisterJsonConfig extends Lambda implements Function1 {
    public static final RegisterJsonConfig INSTANCE =new RegisterJsonConfig();
    RegisterJsonConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Passes the untyped Function1 call on to the typed overload and returns Unit.
        this.invoke((JsonBuilder) value);
        return Unit.INSTANCE;
    }
    public void invoke(JsonBuilder configureJson){
        Intrinsics.checkNotNullParameter(configureJson,"$this$Json");

        configureJson.setIgnoreUnknownKeys(true);
        configureJson.setLenient(true);
    }
}
