/*
 * Wires the app's objects together with Dagger and Hilt runtime helpers, as a tree of components:
 * an application component, an activity-retained component, activity and fragment components, and
 * a view-model component. Each child is made by a builder that checks its required input, and it
 * keeps references to its parents, so every level reaches the application component's providers.
 * App-wide objects come from one indexed switch wrapped in DoubleCheck, so each is built on its
 * first get() and reused afterwards. View models come from a second switch that has no such
 * wrapper, so each get() builds a new one. Injection hands the App four repositories, the boot
 * receiver the alarm manager, and the main activity and every fragment only the settings
 * repository.
 */
package app.di;

import app.camera.CameraEntries;
import app.camera.CameraViewModel;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import app.alarm.LockScreenAlarmManager;
import app.composition.CompositionBuilder;
import app.composition.CompositionExporter;
import app.ixneren.LocationTracker;
import app.media.ImageEntityRepository;
import app.media.LocationRepository;
import app.media.MediaStoreImageSource;
import app.media.RemoteConfigRepository;
import app.media.SettingsRepository;
import app.media.TemplateRepository;
import app.media.WeatherRepository;
import app.receiver.BootReceiverInjector;
import app.settings.AppSettings;
import app.settings.RemoteConfig;
import app.weather.api.WeatherCallApi;
import app.weather.service.WeatherApiService;

import app.camera.compose.MapTypeEntries;
import app.camera.compose.MapTypeViewModel;

import com.elrino.gpscamera.app.App;
import com.elrino.gpscamera.background.receiver.BootReceiver;
import com.elrino.gpscamera.data.database.image.ImageDatabase;
import com.elrino.gpscamera.data.database.template.TemplateDatabase;
import com.elrino.gpscamera.ui.activity.MainActivity;
import com.elrino.gpscamera.ui.screen.camera.CameraFragment;
import com.elrino.gpscamera.ui.screen.home.HomeFragment;
import com.elrino.gpscamera.ui.screen.onboard.OnboardContentFragment;
import com.elrino.gpscamera.ui.screen.onboard.OnboardLanguageFragment;
import com.elrino.gpscamera.ui.screen.onboard.OnboardWelcomeFragment;
import com.elrino.gpscamera.ui.screen.settings.SettingLanguageFragment;
import com.elrino.gpscamera.ui.screen.splash.SplashFragment;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import app.di.ActivityComponentBuilder;
import app.di.ActivityRetainedComponentBuilder;
import app.di.FragmentComponentBuilder;
import app.di.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import di.modules.AppProvider;
import di.modules.DatabaseModule;
import di.modules.NetworkModule;

import collection.map.MarkerImagesEntries;
import collection.map.MarkerImagesViewModel;

import okhttp3.OkHttpClient;

import app.stamp.editor.TemplateEntries;
import app.stamp.editor.TemplateViewModel;

import app.preview.PreviewEntries;
import app.preview.PreviewViewModel;

import screen.BaseScreenFragment;
import screen.ScreenActivityInjector;
import screen.ScreenFragmentInjector;

import te.TipsEntries;
import viewmodel.HomeViewModel;

import address.view.AddressEntries;
import address.view.AddressViewModel;

import retrofit2.Retrofit;

import app.onboarding.OnboardingEntries;
import app.onboarding.OnboardingViewModel;

import java.util.Map;
import java.util.Set;

/**
 * Entry point: callers start from builder(), supply the context module, then call build(); every
 * other component is reached from the result.
 */
public abstract class AppComponents {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required input, the application context module, before a component can be
   * made.
   */
  public static final class Builder {
    private ApplicationContextModule appModule;

    private Builder() {
    }

    /**
     * A null module is rejected here, at once, not later in build().
     */
    public Builder setAppModule(ApplicationContextModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // Throws if setAppModule was never called, so no component exists without the context source
      // that several switch cases read.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Application-level component that owns every app-wide provider; all child components hold a
   * reference to this instance and read its provider fields directly.
   */
  private static final class AppComponentImpl extends AppComponent {
    private final ApplicationContextModule appModule;

    /**
     * Passed to each ProviderSwitch so a switch case can reach the sibling provider fields and
     * fetch its own dependencies.
     */
    private final AppComponentImpl self = this;

    /**
     * Each Provider field below is assigned once in initialize() as a DoubleCheck around a
     * ProviderSwitch, so its object is built on the first get() and the same instance is returned
     * after that.
     */
    private Provider appProvider;

    private Provider remoteConfigRepositoryProvider;

    private Provider appSettingsProvider;

    private Provider settingsRepositoryProvider;

    private Provider locationTrackerProvider;

    private Provider locationRepositoryProvider;

    private Provider clientProvider;

    private Provider serviceBuilderProvider;

    private Provider weatherApiServiceProvider;

    private Provider weatherCallApiProvider;

    private Provider weatherRepositoryProvider;

    private Provider lockScreenAlarmManagerProvider;

    private Provider imageDatabaseProvider;

    private Provider mediaStoreImageSourceProvider;

    private Provider templateDatabaseProvider;

    private Provider templateRepositoryProvider;

    private Provider imageEntityRepositoryProvider;

    /**
     * The module is stored before initialize() runs because cases 1, 5, 10, 13 and 15 of
     * ProviderSwitch read it when they are first called.
     */
    private AppComponentImpl(ApplicationContextModule appModule) {
      this.appModule = appModule;
      initialize(appModule);
    }

    /**
     * The switch index given to each field does not follow field order:
     * remoteConfigRepositoryProvider uses index 0 and appProvider index 1. A field's index must
     * match the case that builds its type. Building is deferred to get(), and all fields are set
     * here inside the constructor, so no case can run before a sibling field it reads has been
     * assigned.
     */
    private void initialize(final ApplicationContextModule appModule) {
      this.appProvider = DoubleCheck.provider(new ProviderSwitch(self, 1));
      this.remoteConfigRepositoryProvider = DoubleCheck.provider(new ProviderSwitch(self, 0));
      this.appSettingsProvider = DoubleCheck.provider(new ProviderSwitch(self, 3));
      this.settingsRepositoryProvider = DoubleCheck.provider(new ProviderSwitch(self, 2));
      this.locationTrackerProvider = DoubleCheck.provider(new ProviderSwitch(self, 5));
      this.locationRepositoryProvider = DoubleCheck.provider(new ProviderSwitch(self, 4));
      this.clientProvider = DoubleCheck.provider(new ProviderSwitch(self, 10));
      this.serviceBuilderProvider = DoubleCheck.provider(new ProviderSwitch(self, 9));
      this.weatherApiServiceProvider = DoubleCheck.provider(new ProviderSwitch(self, 8));
      this.weatherCallApiProvider = DoubleCheck.provider(new ProviderSwitch(self, 7));
      this.weatherRepositoryProvider = DoubleCheck.provider(new ProviderSwitch(self, 6));
      this.lockScreenAlarmManagerProvider = DoubleCheck.provider(new ProviderSwitch(self, 11));
      this.imageDatabaseProvider = DoubleCheck.provider(new ProviderSwitch(self, 13));
      this.mediaStoreImageSourceProvider = DoubleCheck.provider(new ProviderSwitch(self, 12));
      this.templateDatabaseProvider = DoubleCheck.provider(new ProviderSwitch(self, 15));
      this.templateRepositoryProvider = DoubleCheck.provider(new ProviderSwitch(self, 14));
      this.imageEntityRepositoryProvider = DoubleCheck.provider(new ProviderSwitch(self, 16));
    }

    /**
     * Fills the App's injected fields; see injectApp for the order of the four lookups.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }

    /**
     * No flag turns the fragment getContext fix off.
     */
    @Override
    public Set getFragmentGetContextFixFlags() {
      return ImmutableSet.of();
    }

    /**
     * Every call returns the same cached alarm manager that the boot receiver also receives.
     */
    @Override
    public LockScreenAlarmManager getLockScreenAlarmManager() {
      return (LockScreenAlarmManager) lockScreenAlarmManagerProvider.get();
    }

    @Override
    public SettingsRepository getSettingsRepository() {
      // Same cached instance that is injected into App, the main activity, every fragment and the
      // view models.
      return (SettingsRepository) settingsRepositoryProvider.get();
    }

    @Override
    public void injectReceiver(BootReceiver receiver) {
      injectBootReceiver(receiver);
    }

    /**
     * Each call gives a fresh builder; the components it builds share this application component
     * and so share every singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
      return new ActivityRetainedComponentBuilderImpl(self);
    }

    /**
     * The first get() on each provider builds its object together with any missing dependencies.
     * The weather repository, for example, pulls in the chain WeatherCallApi, weather API service,
     * Retrofit builder and OkHttp client, and each link is cached on the way.
     */
    private App injectApp(App instance) {
      AppMembersInjector.injectRemoteConfigRepository(instance,
          (RemoteConfigRepository) remoteConfigRepositoryProvider.get());
      AppMembersInjector.injectSettingsRepository(instance,
          (SettingsRepository) settingsRepositoryProvider.get());
      AppMembersInjector.injectLocationRepository(instance,
          (LocationRepository) locationRepositoryProvider.get());
      AppMembersInjector.injectWeatherRepository(instance,
          (WeatherRepository) weatherRepositoryProvider.get());
      return instance;
    }

    /**
     * The receiver gets the same alarm manager that getLockScreenAlarmManager returns.
     */
    private BootReceiver injectBootReceiver(BootReceiver instance) {
      BootReceiverInjector.injectLockScreenAlarmManager(instance,
          (LockScreenAlarmManager) lockScreenAlarmManagerProvider.get());
      return instance;
    }

    // Creates the application-wide bindings, selected by index.
    private static final class ProviderSwitch implements Provider {
      private final AppComponentImpl appComponentImpl;

      /**
       * Selects the case in get(); for example id 6 yields a WeatherRepository built around the
       * cached WeatherCallApi.
       */
      private final int id;

      ProviderSwitch(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      /**
       * Each case builds a new object; caching lives only in the DoubleCheck wrapper, so a
       * ProviderSwitch called without that wrapper would build duplicates. Dependencies are
       * fetched through the component's wrapped fields, which is why cases 12 and 16 share the one
       * ImageDatabase from index 13.
       */
      @Override
      public Object get() {
        switch (id) {
          case 0:
          return new RemoteConfigRepository(createRemoteConfig());

          case 1:
          // The App instance comes from the module's context through AppProvider, not from the
          // Application object used in cases 13 and 15.
          return AppProvider.INSTANCE.provideApp(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 2:
          return new SettingsRepository((AppSettings) appComponentImpl.appSettingsProvider.get());

          case 3:
          // Reads appProvider, so getting AppSettings first also builds and caches the App value.
          return new AppSettings((App) appComponentImpl.appProvider.get());

          case 4:
          return new LocationRepository((LocationTracker) appComponentImpl.locationTrackerProvider.get());

          case 5:
          return new LocationTracker(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 6:
          return new WeatherRepository((WeatherCallApi) appComponentImpl.weatherCallApiProvider.get());

          case 7:
          return new WeatherCallApi((WeatherApiService) appComponentImpl.weatherApiServiceProvider.get());

          case 8:
          // The weather API service is made from the Retrofit builder of case 9, which in turn is
          // made from the HTTP client of case 10.
          return NetworkModule.INSTANCE.provideWeatherApi((Retrofit.Builder) appComponentImpl.serviceBuilderProvider.get());

          case 9:
          return NetworkModule.INSTANCE.provideRetrofit((OkHttpClient) appComponentImpl.clientProvider.get());

          case 10:
          return NetworkModule.INSTANCE.provideHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.appModule));

          case 11:
          return new LockScreenAlarmManager();

          case 12:
          return new MediaStoreImageSource((ImageDatabase) appComponentImpl.imageDatabaseProvider.get());

          case 13:
          // Both databases are built from the Application object of the context module.
          return DatabaseModule.INSTANCE.provideImageDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 14:
          return new TemplateRepository((TemplateDatabase) appComponentImpl.templateDatabaseProvider.get());

          case 15:
          return DatabaseModule.INSTANCE.provideTemplateDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.appModule));

          case 16:
          return new ImageEntityRepository((ImageDatabase) appComponentImpl.imageDatabaseProvider.get());

          // An index with no case fails fast with the bad index as its message.
          default: throw new AssertionError(id);
        }
      }

      /**
       * Not cached on its own; it still runs only once because it is called only from case 0,
       * whose result DoubleCheck keeps.
       */
      private RemoteConfig createRemoteConfig() {
        return new RemoteConfig((App) appComponentImpl.appProvider.get());
      }
    }
  }

  /**
   * Builder for the activity-retained level; it requires a SavedStateHandleHolder before build()
   * succeeds.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      // Throws if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected at once.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }

  /**
   * Activity-retained component; it lasts across activity re-creation and gives out one retained
   * lifecycle object.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl self = this;

    private Provider retainedLifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl,
        SavedStateHandleHolder savedStateHandleHolder) {
      this.appComponentImpl = appComponentImpl;
      initialize(savedStateHandleHolder);
    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolder) {
      // Wrapped in DoubleCheck so getRetainedLifecycle returns the same lifecycle object for the
      // whole life of this component.
      this.retainedLifecycleProvider = DoubleCheck.provider(new RetainedLifecycleProvider(appComponentImpl, self, 0));
    }

    @Override
    public ActivityComponentBuilder activityBuilder() {
      // Each activity built from here shares this retained component and the application
      // component.
      return new ActivityComponentBuilderImpl(appComponentImpl, self);
    }

    @Override
    public ActivityRetainedLifecycle getRetainedLifecycle() {
      return (ActivityRetainedLifecycle) retainedLifecycleProvider.get();
    }

    private static final class RetainedLifecycleProvider implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      RetainedLifecycleProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Only index 0 is defined; any other index throws AssertionError.
        switch (id) {
          case 0:
          return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for one activity's component; an activity must be set before build().
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws if activity(...) was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Per-activity component; it makes fragment and view-model builders and injects MainActivity.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragments get references to this activity component and to both of its parents.
      return new FragmentComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl, self);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Pairs this activity's view-model key map with a fresh view-model builder; Hilt's factory
     * uses the builder to make a ViewModelComponent, with its SavedStateHandle and lifecycle, for
     * a view model whose key is listed.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getActivityViewModels(), new ViewModelComponentBuilderImpl(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public Map getActivityViewModels() {
      // Eight keys, each the class name of a view model, map to the values from the matching
      // Entries class; LazyClassKeyMap then allows lookup by class. The keys mirror those in
      // getViewModelFactories, so a class listed here but absent there has no provider to build
      // it.
      return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(8).put(ActivityViewModelKeys.cameraKey, CameraEntries.entry()).put(ActivityViewModelKeys.markerImagesKey, MarkerImagesEntries.entry()).put(ActivityViewModelKeys.previewKey, PreviewEntries.entry()).put(ActivityViewModelKeys.addressKey, AddressEntries.entry()).put(ActivityViewModelKeys.tipsKey, TipsEntries.entry()).put(ActivityViewModelKeys.onboardingKey, OnboardingEntries.entry()).put(ActivityViewModelKeys.mapTypeKey, MapTypeEntries.entry()).put(ActivityViewModelKeys.templateKey, TemplateEntries.entry()).build());
    }

    /**
     * The activity receives the one cached SettingsRepository from the application component.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      ScreenActivityInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    // Class names of the view models, used as map keys.
    private abstract static class ActivityViewModelKeys {
      /**
       * These strings must stay equal to the strings in ViewModelKeys so that both maps agree on
       * which classes are covered.
       */
      static String onboardingKey = "app.onboarding.OnboardingViewModel";

      static String previewKey = "app.preview.PreviewViewModel";

      static String cameraKey = "app.camera.CameraViewModel";

      static String markerImagesKey = "collection.map.MarkerImagesViewModel";

      static String addressKey = "address.view.AddressViewModel";

      /**
       * tipsKey holds the HomeViewModel class name and is paired with TipsEntries in
       * getActivityViewModels.
       */
      static String tipsKey = "viewmodel.HomeViewModel";

      static String templateKey = "app.stamp.editor.TemplateViewModel";

      static String mapTypeKey = "app.camera.compose.MapTypeViewModel";
    }
  }

  /**
   * Builder for one fragment's component; it holds all three parent components and requires a
   * fragment before build().
   */
  private static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Throws if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Per-fragment component; every inject method here does the same single step on a different
   * fragment type.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl self = this;

    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory() {
      // Delegates to the activity, so a fragment uses the same view-model keys as its host
      // activity.
      return activityComponentImpl.getInternalFactoryFactory();
    }

    @Override
    public void injectOnboardContent(OnboardContentFragment fragment) {
      injectOnboardContentFragment(fragment);
    }

    @Override
    public void injectSplash(SplashFragment fragment) {
      injectSplashFragment(fragment);
    }

    @Override
    public void injectCamera(CameraFragment fragment) {
      injectCameraFragment(fragment);
    }

    @Override
    public void injectOnboardLanguage(OnboardLanguageFragment fragment) {
      injectOnboardLanguageFragment(fragment);
    }

    @Override
    public void injectHome(HomeFragment fragment) {
      injectHomeFragment(fragment);
    }

    @Override
    public void injectOnboardWelcome(OnboardWelcomeFragment fragment) {
      injectOnboardWelcomeFragment(fragment);
    }

    @Override
    public void injectSettingLanguage(SettingLanguageFragment fragment) {
      injectSettingLanguageFragment(fragment);
    }

    /**
     * Covers fragments that are injected through the shared base type instead of a method of their
     * own.
     */
    @Override
    public void injectBase(BaseScreenFragment fragment) {
      injectBaseFragment(fragment);
    }

    /**
     * Each fragment injection below sets only the settings repository through
     * ScreenFragmentInjector, and all of them receive the same cached instance.
     */
    private BaseScreenFragment injectBaseFragment(BaseScreenFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private CameraFragment injectCameraFragment(CameraFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private OnboardContentFragment injectOnboardContentFragment(OnboardContentFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private OnboardLanguageFragment injectOnboardLanguageFragment(
        OnboardLanguageFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private OnboardWelcomeFragment injectOnboardWelcomeFragment(
        OnboardWelcomeFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private SettingLanguageFragment injectSettingLanguageFragment(
        SettingLanguageFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
      ScreenFragmentInjector.injectSettingsRepository(instance,
          (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the view-model level; both the SavedStateHandle and the ViewModelLifecycle must be
   * supplied.
   */
  private static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle savedStateHandle) {
      // A null handle is rejected as soon as it is set.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both checks run before construction, so build() throws if either setter was skipped.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * View-model component: maps each view-model class name to a provider that builds that view
   * model.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelComponentImpl self = this;

    private Provider cameraViewModelProvider;

    private Provider markerImagesViewModelProvider;

    private Provider previewViewModelProvider;

    private Provider addressViewModelProvider;

    private Provider tipsViewModelProvider;

    private Provider onboardingViewModelProvider;

    private Provider mapTypeViewModelProvider;

    private Provider templateViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycle) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      initialize(savedStateHandleParam, viewModelLifecycle);
    }

    /**
     * The providers are not wrapped in DoubleCheck, so each get() on them builds a new view model;
     * indexes 0 to 7 follow field order here.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam, final ViewModelLifecycle viewModelLifecycle) {
      this.cameraViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 0);
      this.markerImagesViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 1);
      this.previewViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 2);
      this.addressViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 3);
      this.tipsViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 4);
      this.onboardingViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 5);
      this.mapTypeViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 6);
      this.templateViewModelProvider = new ViewModelSwitch(appComponentImpl, activityRetainedComponentImpl, self, 7);
    }

    @Override
    public Map getViewModelFactories() {
      // Keys come from ViewModelKeys and values are the providers above; the eight entries match
      // the eight keys in getActivityViewModels.
      return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(8).put(ViewModelKeys.cameraKey, cameraViewModelProvider).put(ViewModelKeys.markerImagesKey, markerImagesViewModelProvider).put(ViewModelKeys.previewKey, previewViewModelProvider).put(ViewModelKeys.addressKey, addressViewModelProvider).put(ViewModelKeys.tipsKey, tipsViewModelProvider).put(ViewModelKeys.onboardingKey, onboardingViewModelProvider).put(ViewModelKeys.mapTypeKey, mapTypeViewModelProvider).put(ViewModelKeys.templateKey, templateViewModelProvider).build());
    }

    @Override
    public Map getEmptyViewModels() {
      // No view model is declared here, so the map is always empty.
      return ImmutableMap.of();
    }

    // Creates the view models, selected by index.
    private static final class ViewModelSwitch implements Provider {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Selects the view model to build; for example id 4 gives a HomeViewModel holding the cached
       * SettingsRepository.
       */
      private final int id;

      ViewModelSwitch(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        // Every case asks the application component for its dependencies, so new view models share
        // app-wide repositories while each one is itself new.
        switch (id) {
          case 0:
          // Unlike its other arguments, the CompositionExporter is not cached: each
          // CameraViewModel gets its own.
          return new CameraViewModel((App) appComponentImpl.appProvider.get(), createCompositionExporter(), (MediaStoreImageSource) appComponentImpl.mediaStoreImageSourceProvider.get(), (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get(), (TemplateRepository) appComponentImpl.templateRepositoryProvider.get());

          case 1:
          return new MarkerImagesViewModel((MediaStoreImageSource) appComponentImpl.mediaStoreImageSourceProvider.get(), (LocationTracker) appComponentImpl.locationTrackerProvider.get());

          case 2:
          return new PreviewViewModel((App) appComponentImpl.appProvider.get(), (MediaStoreImageSource) appComponentImpl.mediaStoreImageSourceProvider.get(), (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get(), (TemplateRepository) appComponentImpl.templateRepositoryProvider.get());

          case 3:
          return new AddressViewModel((ImageEntityRepository) appComponentImpl.imageEntityRepositoryProvider.get());

          case 4:
          return new HomeViewModel((SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());

          case 5:
          return new OnboardingViewModel((SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());

          case 6:
          return new MapTypeViewModel((SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());

          case 7:
          return new TemplateViewModel((TemplateRepository) appComponentImpl.templateRepositoryProvider.get(), (SettingsRepository) appComponentImpl.settingsRepositoryProvider.get());

          // An id outside 0 to 7 throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }

      /**
       * Builds a new exporter and a new CompositionBuilder on every call; only the App argument is
       * shared.
       */
      private CompositionExporter createCompositionExporter() {
        return new CompositionExporter((App) appComponentImpl.appProvider.get(), createCompositionBuilder());
      }

      private CompositionBuilder createCompositionBuilder() {
        return new CompositionBuilder((App) appComponentImpl.appProvider.get());
      }
    }

    // Class names of the view models, used as map keys.
    private abstract static class ViewModelKeys {
      static String addressKey = "address.view.AddressViewModel";

      static String markerImagesKey = "collection.map.MarkerImagesViewModel";

      static String mapTypeKey = "app.camera.compose.MapTypeViewModel";

      static String templateKey = "app.stamp.editor.TemplateViewModel";

      static String onboardingKey = "app.onboarding.OnboardingViewModel";

      static String cameraKey = "app.camera.CameraViewModel";

      static String previewKey = "app.preview.PreviewViewModel";

      /**
       * tipsKey names HomeViewModel and is paired with the provider of index 4, the case that
       * builds HomeViewModel.
       */
      static String tipsKey = "viewmodel.HomeViewModel";
    }
  }
}
