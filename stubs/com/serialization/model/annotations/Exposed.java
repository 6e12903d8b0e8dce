/*
 * Stand-in for the serialization library's Exposed annotation, which no registry serves: it marks
 * a model field as one that is serialized.
 */
package com.serialization.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exposed {
}
