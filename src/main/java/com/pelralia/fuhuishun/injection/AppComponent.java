package com.pelralia.fuhuishun.injection;

import com.pelralia.fuhuishun.injection.component.screen.CustomerCenterComponent;
import com.pelralia.fuhuishun.injection.component.screen.CustomerCenterComponentImpl;
// Until issue 17 (staffsearch) and issue 19 (view.main) are built, the lines marked "LATER:" stay
// commented out: these components inject classes of theirs. Uncomment them there.
// LATER: import com.pelralia.fuhuishun.injection.component.screen.LiveComponent;
// LATER: import com.pelralia.fuhuishun.injection.component.screen.LiveComponentImpl;
// LATER: import com.pelralia.fuhuishun.injection.component.screen.MainComponent;
// LATER: import com.pelralia.fuhuishun.injection.component.screen.MainComponentImpl;
// LATER: import com.pelralia.fuhuishun.staffsearch.injection.StaffSearchInjector;
// LATER: import com.pelralia.fuhuishun.staffsearch.injection.StaffSearchInjectorImpl;

public class AppComponent {

    /**
     * volatile keeps other threads from seeing a half-built instance through the unlocked first
     * check.
     */
    private static volatile AppComponent instance;
    // LATER: private StaffSearchInjector dataEngine;
    private CustomerCenterComponent customerCenterComponent;
    // LATER: private LiveComponent liveComponent;
    // LATER: private MainComponent mainComponent;

    /**
     * All four components are built at once, so each getter returns the same object for the life
     * of the process.
     */
    private AppComponent() {
        // LATER: dataEngine = StaffSearchInjectorImpl.builder().build();
        customerCenterComponent = CustomerCenterComponentImpl.builder().build();
        // LATER: liveComponent = LiveComponentImpl.builder().build();
        // LATER: mainComponent = MainComponentImpl.builder().build();
    }

    public static AppComponent getInstance() {
        // The second check inside the lock stops two threads from both building an instance.
        if(instance == null) {
            synchronized (AppComponent.class) {
                if(instance == null) {
                    instance = new AppComponent();
                }
            }
        }
        return instance;
    }

    public CustomerCenterComponent getCustomerCenterComponent() {
        return customerCenterComponent;
    }

    // LATER: public StaffSearchInjector getDataEngine() {
    // LATER:     return dataEngine;
    // LATER: }

    // LATER: public LiveComponent getLiveComponent() {
    // LATER:     return liveComponent;
    // LATER: }

    // LATER: public MainComponent getMainComponent() {
    // LATER:     return mainComponent;
    // LATER: }

    // The names the callers use (they were written against a di.AppComponent): the same components.
    public CustomerCenterComponent getComponent() {
        return customerCenterComponent;
    }

    // LATER: public MainComponent activityComponent() {
    // LATER:     return mainComponent;
    // LATER: }

    // LATER: public LiveComponent serviceComponent() {
    // LATER:     return liveComponent;
    // LATER: }

    // LATER: public MainComponent fragmentComponent() {
    // LATER:     return mainComponent;
    // LATER: }

    // LATER: /** A new staff-search injector each call, as StaffSearchAdapter builds one per adapter. */
    // LATER: public static StaffSearchInjectorImpl.Builder builder() {
    // LATER:     return StaffSearchInjectorImpl.builder();
    // LATER: }
}
