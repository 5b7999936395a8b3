/*
 * Injection contract for MainActivity and LiveFragment, both fed from LiveComponentImpl's shared
 * broadcast checker provider.
 */
package com.pelralia.fuhuishun.injection.component.screen;

import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.main.primary.LiveFragment;

public interface LiveComponent {
    void inject(MainActivity activity);
    void inject(LiveFragment fragment);
}
