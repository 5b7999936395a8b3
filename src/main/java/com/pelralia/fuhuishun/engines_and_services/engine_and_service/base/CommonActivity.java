package com.pelralia.fuhuishun.engines_and_services.engine_and_service.base;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 普通的Activity基类
 */
public class CommonActivity extends RxAppCompatActivity {
}
