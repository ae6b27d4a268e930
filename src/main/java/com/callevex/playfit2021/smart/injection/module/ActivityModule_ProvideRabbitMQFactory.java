/*
 * Supplies ManagerRabbitMQ to the dependency graph by delegating each get() to provideRabbitMQ on
 * the ActivityModule given at construction, with no caching of its own.
 */
package com.callevex.playfit2021.smart.injection.module;

import com.callevex.playfit2021.smart.client.ManagerRabbitMQ;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideRabbitMQFactory
    implements Factory<ManagerRabbitMQ> {
  private final ActivityModule module;

  public ActivityModule_ProvideRabbitMQFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public ManagerRabbitMQ get() {
    return provideRabbitMQ(module);
  }

  public static ActivityModule_ProvideRabbitMQFactory create(ActivityModule module) {
    return new ActivityModule_ProvideRabbitMQFactory(module);
  }

  public static ManagerRabbitMQ provideRabbitMQ(ActivityModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so a null never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideRabbitMQ());
  }
}
