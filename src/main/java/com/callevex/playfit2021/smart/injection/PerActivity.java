package com.callevex.playfit2021.smart.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 *
 The PerActivity scope and any instances that are also scoped with PerActivity will
 be destroyed when an activity is either completely finished or destroyed.
 This also includes any configuration changes like rotation.
 */

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
