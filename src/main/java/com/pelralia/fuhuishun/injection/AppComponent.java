/*
 * Lazily built, process-wide holder of the four injection components the screens use. The first
 * getInstance call runs the private constructor, which builds the staff search injector and the
 * customer centre, live and main components once, and every later call returns those same objects.
 * The getters hand them out, some under two names, so activityComponent and fragmentComponent
 * share one MainComponent.
 */
package com.pelralia.fuhuishun.injection;

import com.pelralia.fuhuishun.injection.component.screen.CustomerCenterComponent;
import com.pelralia.fuhuishun.injection.component.screen.CustomerCenterComponentImpl;
import com.pelralia.fuhuishun.injection.component.screen.LiveComponent;
import com.pelralia.fuhuishun.injection.component.screen.LiveComponentImpl;
import com.pelralia.fuhuishun.injection.component.screen.MainComponent;
import com.pelralia.fuhuishun.injection.component.screen.MainComponentImpl;
import com.pelralia.fuhuishun.staffsearch.injection.StaffSearchInjector;
import com.pelralia.fuhuishun.staffsearch.injection.StaffSearchInjectorImpl;

public class AppComponent {

    /**
     * volatile makes the fully built object visible to other threads before they can read a
     * non-null reference, which the unlocked first check relies on.
     */
    private static volatile AppComponent instance;
    private StaffSearchInjector dataEngine;
    private CustomerCenterComponent customerCenterComponent;
    private LiveComponent liveComponent;
    private MainComponent mainComponent;

    private AppComponent() {
        dataEngine = StaffSearchInjectorImpl.builder().build();
        customerCenterComponent = CustomerCenterComponentImpl.builder().build();
        liveComponent = LiveComponentImpl.builder().build();
        mainComponent = MainComponentImpl.builder().build();
    }

    public static AppComponent getInstance() {
        if(instance == null) {
            synchronized (AppComponent.class) {
                // Checked again under the lock so that a thread which waited while another built
                // the instance returns that one instead of building a second.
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

    public StaffSearchInjector getDataEngine() {
        return dataEngine;
    }

    public LiveComponent getLiveComponent() {
        return liveComponent;
    }

    public MainComponent getMainComponent() {
        return mainComponent;
    }

    /**
     * The names the callers use (they imported this class as di.AppComponent): the customer
     * centre fragments inject through getComponent(), MainActivity through activityComponent()
     * and serviceComponent(), ArticleFragment through fragmentComponent().
     */
    public CustomerCenterComponent getComponent() {
        return customerCenterComponent;
    }

    public MainComponent activityComponent() {
        return mainComponent;
    }

    /**
     * The live component, which also has an inject overload for MainActivity.
     */
    public LiveComponent serviceComponent() {
        return liveComponent;
    }

    public MainComponent fragmentComponent() {
        return mainComponent;
    }

    /** A new staff search injector each time, as StaffSearchAdapter builds one per adapter. */
    public static StaffSearchInjectorImpl.Builder builder() {
        return StaffSearchInjectorImpl.builder();
    }
}
