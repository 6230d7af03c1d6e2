/*
 * Implements AppComponent from a builder that must be given a CoreComponent, while the ApiModule
 * falls back to a new instance when unset. httpApi() asks the core component for its Retrofit on
 * each call and passes it to apiModule.ofRetrofit, rejecting a null at either step; the component
 * stores no HttpApi of its own.
 */
package com.garvonix.zhuling.di.component;

import cn.garberio.appcore.dagger.component.CoreComponent;

import com.garvonix.zhuling.core.App;
import com.garvonix.zhuling.di.module.ApiModule;
import com.garvonix.zhuling.model.api.HttpApi;

import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  private ApiModule apiModule;

  private CoreComponent coreComponent;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.coreComponent = builder.coreComponent;

    this.apiModule = builder.apiModule;
  }

  /**
   * Nothing is injected into App, so this call has no effect.
   */
  @Override
  public void inject(App app) {}

  @Override
  public HttpApi httpApi() {
    return Preconditions.checkNotNull(
        apiModule.ofRetrofit(
            Preconditions.checkNotNull(
                coreComponent.retrofit(), "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class Builder {
    private ApiModule apiModule;

    private CoreComponent coreComponent;

    private Builder() {}

    /**
     * Without a core component httpApi has no Retrofit source, so building fails at once with
     * IllegalStateException instead of later.
     */
    public AppComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (coreComponent == null) {
        throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Null is rejected here, so build's check only catches a builder where this was never called.
     */
    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }
  }
}
