package com.callevex.playfit2021.smart.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 *
 * This annotation is used to give scope to components life just live as the single fragment.

 * Meant to be used with components that have a lifetime that is the same as the fragment on which its injected.
 *
 */

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerFragment {

}
