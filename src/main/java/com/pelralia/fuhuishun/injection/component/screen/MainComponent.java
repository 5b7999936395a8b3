/*
 * Injection contract for MainActivity and ArticleFragment, implemented by MainComponentImpl.
 */
package com.pelralia.fuhuishun.injection.component.screen;

import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.main.primary.ArticleFragment;

public interface MainComponent {
    void inject(MainActivity activity);
    void inject(ArticleFragment fragment);
}
