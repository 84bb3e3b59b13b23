/*
 * Builder action for kotlinx Json(...) that makes the parser skip unknown keys and replace invalid
 * input values, such as null for a non-null field with a default, by the default.
 */
package de.cymelia.spielplatztreff;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonBuilder;

final class BewertenJsonConfig extends Lambda implements Function1 {
  public static final BewertenJsonConfig INSTANCE = new BewertenJsonConfig();

  BewertenJsonConfig() {
    super(1);
  }

  public final void configure(JsonBuilder builder) {
    builder.setIgnoreUnknownKeys(true);
    builder.setCoerceInputValues(true);
  }

  @Override
  public Object invoke(Object p1) {
    this.configure((JsonBuilder)p1);
    return Unit.INSTANCE;
  }
}
