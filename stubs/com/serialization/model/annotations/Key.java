/*
 * Stand-in for the serialization library's Key annotation, which no registry serves: it names the
 * key a model field is serialized under.
 */
package com.serialization.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Key {
	String value();
}
