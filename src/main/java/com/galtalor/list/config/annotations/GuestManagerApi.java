/*
 * Runtime-retained Guice binding annotation that selects the RestClient bound for the guest
 * manager API.
 */
package com.galtalor.list.config.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface GuestManagerApi {
}
